/*
 * Finds or creates rows in the shared MediaStore images and downloads collections, reaching the
 * app's ContentResolver through AppContextHolder. Each lookup queries a collection with a
 * selection string produced by StringDecryptor.decrypt. It turns the first row's column 0 into a
 * row URI and closes the cursor whether or not a row was found. The getOrCreate methods insert a
 * new row from ContentValues only when that lookup finds nothing. deleteDownload reuses
 * findDownload to locate the row before deleting it.
 */
package com.syvetor.basis.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;

/**
 * MediaStore.Downloads exists only from API 29, so no method here may be called on older versions.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class MediaStoreHelper {
    private static final Uri downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    private static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static Uri getOrCreateImage(String displayName, String title, String relativePath) {
        ContentResolver context = AppContextHolder.getContext().getContentResolver();

        //find first
        Uri uri = null;
        // Only the first row is used: its column 0 is read as a long id and appended to imagesUri,
        // so id 42 gives imagesUri with /42 appended.
        Cursor cursor = context.query(imagesUri, new String[]{}, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0));
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + uri;
            }
        }

        // Closing after the moveToFirst check releases the cursor both when a row was found and
        // when the result was empty.
        if (cursor != null) {
            cursor.close();
        }

        //if image not exist, create it
        if (uri != null) {
            return uri;
        } else {
            // Reached only when the lookup found no row or the query returned no cursor.
            ContentValues values = new ContentValues();
            values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), displayName);
            values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), title);
            values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), relativePath);
            // Unlike getOrCreateDownload, the fourth value is fixed here instead of coming from
            // the caller.
            values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // ContentResolver.insert can return null when the provider rejects the row, so callers
            // must still handle a null result.
            uri = context.insert(imagesUri, values);
            return uri;
        }
    }

    /**
     * Runs the same lookup as the first half of getOrCreateImage but never inserts; it returns
     * null when nothing matches.
     */
    public static Uri findImage(String displayName) {
        ContentResolver context = AppContextHolder.getContext().getContentResolver();

        //find first
        Uri uri = null;
        Cursor cursor = context.query(imagesUri, new String[]{}, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0));
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + uri;
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    public static void deleteDownload(String displayName) {
        ContentResolver context = AppContextHolder.getContext().getContentResolver();

        Uri uri = null;
        // Does nothing when findDownload returns null; otherwise it deletes through the row's own
        // URI, so no selection is needed.
        uri = findDownload(displayName);
        if (uri != null) {
            context.delete(uri, null, null);
        }
    }

    /**
     * Download counterpart of getOrCreateImage, working against downloadsUri.
     */
    public static Uri getOrCreateDownload(String displayName, String title, String relativePath, String mimeType) {
        ContentResolver context = AppContextHolder.getContext().getContentResolver();

        //find first
        Uri uri = null;
        Cursor cursor = context.query(downloadsUri, new String[]{}, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(downloadsUri, cursor.getLong(0));
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + uri;
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        //if download not exist, create it
        if (uri != null) {
            return uri;
        } else {
            ContentValues values = new ContentValues();
            values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), displayName);
            values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), title);
            values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), relativePath);
            // Here the caller-supplied mimeType fills the fourth column.
            values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mimeType);
            // As with images, a rejected insert returns null to the caller.
            uri = context.insert(downloadsUri, values);
            return uri;
        }
    }

    /**
     * deleteDownload treats this method's null result as "not found".
     */
    public static Uri findDownload(String displayName) {
        ContentResolver context = AppContextHolder.getContext().getContentResolver();

        //find first
        Uri uri = null;
        // Same first-row lookup as findImage, but the row id is appended to downloadsUri.
        Cursor cursor = context.query(downloadsUri, new String[]{}, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(downloadsUri, cursor.getLong(0));
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + uri;
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }
}
