/*
 * Keeps string settings in a Java properties file in shared storage, used only in debug builds
 * that hold a granted permission. getString and putString choose the backing store by API level.
 * From Q on, the file is an image entry in MediaStore, found by query and read and written through
 * ContentResolver streams. Below Q, it is a plain file at a fixed path. On Q and later,
 * ensureStorageFile creates the entry on first use, seeding it from the newest matching entry, and
 * deleteStaleImages removes the other matching entries; the chosen entry's URI and values are
 * cached per instance, with its creation id kept in MMKV.
 */
package com.syvetor.basis.utils;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.constants.StoragePaths;
import com.syvetor.basis.saf.SAFTransActivity;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MediaStoreSettings {
    /**
     * Volatile so that getInstance's double-checked locking never hands another thread a partly
     * built instance.
     */
    private static volatile MediaStoreSettings instance;
    /**
     * Set in the static block as the picture path plus a subfolder. It is the folder column of the
     * inserted entry and is also embedded in propertiesFilePath.
     */
    private static final String folderName;
    private static final String selectionClause =
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String uriCacheKey =
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final Uri imageContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Name prefix for created entries; ensureStorageFile appends a millisecond timestamp so that
     * each inserted entry gets a distinct name.
     */
    private static final String relativePath =
            StringDecryptor.decrypt(new byte[]{}, new byte[]{})
            + AppConfig.FILE_NAME_SUFFIX;
    /**
     * Below-Q file location: external root, then folderName, then relativePath, then a fixed tail.
     */
    private static final String propertiesFilePath;
    /**
     * Memoized result of findFirstImageUri. It is set only on a non-null hit, so a failed lookup
     * is retried on the next call, and nothing here resets it.
     */
    private Uri cachedUri;
    /**
     * Values read or written on the MediaStore path, keyed by parameter name; it lives only as
     * long as this instance, so each process rereads a key from the entry once.
     */
    private final Map<String, String> valueCache = new HashMap<>();
    /**
     * Holds, under uriCacheKey, the timestamp id of the entry ensureStorageFile created; an empty
     * value means none was recorded.
     */
    private final MMKV kvStore = MMKV.mmkvWithID(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

    static {
        // Order matters here: folderName must be assigned before propertiesFilePath, which is
        // built from it.
        String picturePath = StoragePaths.picturePath;
        String separator = File.separator;
        folderName = picturePath + separator + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        propertiesFilePath =
                StoragePaths.externalRootPath + separator + folderName + separator + relativePath
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    private MediaStoreSettings() {}

    public static MediaStoreSettings getInstance() {
        if (instance == null) {
            synchronized (MediaStoreSettings.class) {
                if (instance == null) instance = new MediaStoreSettings();
            }
        }
        return instance;
    }

    /**
     * Loads the whole file on every call with no caching; any failure, including a missing file on
     * first use, returns defaultValue.
     */
    private synchronized String readFromPropertiesFile(String parameterName, String defaultValue) {
        Properties properties = new Properties();
        try (FileInputStream inputStream = new FileInputStream(propertiesFilePath)) {
            properties.load(inputStream);
            return properties.getProperty(parameterName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Runs as the consent callback in deleteStaleImages: it retries the delete, then reruns
     * deleteStaleImages because that loop stopped at the first entry that needed consent. Errors
     * are swallowed.
     */
    private void deleteUri(ContentResolver contentResolver, Uri uri) {
        try {
            contentResolver.delete(uri, null, null);
            deleteStaleImages();
        } catch (Exception e) {
        }
    }

    private synchronized void writePropertiesFile(String parameterName, String parameterValue) {
        // Repeats putString's debug and permission gate, so the file is not created or written
        // when the gate is closed.
        if (!DebugConfig.isDebug() || !PermissionUtils.isGranted(
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            return;
        }
        String path = propertiesFilePath;
        // Creating the file first keeps properties.load from failing on the very first write.
        com.blankj.utilcode.util.FileUtils.createOrExistsFile(path);
        Properties properties = new Properties();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The load must finish before FileOutputStream opens the same path, because opening
            // for output truncates it; in the other order every earlier key would be lost.
            inputStream = new FileInputStream(path);
            properties.load(inputStream);
            outputStream = new FileOutputStream(path);
            properties.remove(parameterName);
            properties.setProperty(parameterName, parameterValue);
            // store rewrites every entry, with a header comment that includes the parameter name.
            properties.store(outputStream, StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + parameterName + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the matching image entries and builds a URI from column 0 of the last row of the
     * result. For example, rows with ids 12, 40 and 57 give the collection URI with 57 appended.
     * It returns null when the cursor is null or empty.
     */
    private Uri findLatestImageUri() {
        ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
        Uri collection = imageContentUri;
        String[] projection = new String[]{};
        String selection = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};
        Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null);
        Uri lastImageUri = null;
        if (cursor != null && cursor.moveToLast()) {
            long lastId = cursor.getLong(0);
            lastImageUri = ContentUris.withAppendedId(collection, lastId);
            String s = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lastImageUri;
        }
        if (cursor != null) cursor.close();
        return lastImageUri;
    }

    /**
     * Same query as findLatestImageUri but takes the first row; a hit is remembered in cachedUri,
     * so later calls skip the query.
     */
    private Uri findFirstImageUri() {
        if (cachedUri != null) return cachedUri;
        String uriString = kvStore.decodeString(uriCacheKey);
        ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
        Uri collection = imageContentUri;
        String[] projection = new String[]{};
        String selection = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};
        String sortOrder = null;
        Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, sortOrder);
        Uri firstImageUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            long firstId = cursor.getLong(0);
            firstImageUri = ContentUris.withAppendedId(collection, firstId);
            String s = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + firstImageUri;
        }
        if (cursor != null) cursor.close();
        // Only a non-null result is cached, so an entry inserted later by ensureStorageFile can
        // still be found.
        if (firstImageUri != null) cachedUri = firstImageUri;
        return firstImageUri;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private synchronized void writeToMediaStore(String parameterName, String parameterValue) {
        ensureStorageFile();
        // No entry means nothing is written and valueCache is left unchanged.
        Uri firstUri = findFirstImageUri();
        if (firstUri == null) return;
        ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            try {
                // read in full before the output below truncates the file
                inputStream = new ByteArrayInputStream(ConvertUtils.inputStream2Bytes(contentResolver.openInputStream(firstUri)));
            } catch (Exception e) {
                // A failed read leaves the properties empty, but the write still goes ahead, so
                // the entry then holds only this key.
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                inputStream = null;
            }
            try {
                outputStream = contentResolver.openOutputStream(firstUri);
            } catch (Exception e) {
            }
            // Without an output stream nothing is written and valueCache is not touched.
            if (outputStream != null) {
                Properties properties = new Properties();
                if (inputStream != null) {
                    properties.load(inputStream);
                }
                // The cache is updated before store runs, so this process sees the new value even
                // if writing then throws.
                valueCache.put(parameterName, parameterValue);
                properties.remove(parameterName);
                properties.setProperty(parameterName, parameterValue);
                properties.store(outputStream, StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + parameterName + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private synchronized String readFromMediaStore(String parameterName, String defaultValue) {
        // Every read first ensures the entry exists, which may insert one before the cache is
        // checked.
        ensureStorageFile();
        if (valueCache.containsKey(parameterName)) {
            String cachedValue = valueCache.get(parameterName);
            // A cached null is skipped and falls through to a fresh read.
            if (cachedValue != null) return cachedValue;
        }
        Uri firstUri = findFirstImageUri();
        // With no entry, the default is returned without caching, so the next call queries again.
        if (firstUri == null) return defaultValue;
        ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
        InputStream inputStream = null;
        try {
            inputStream = contentResolver.openInputStream(firstUri);
            Properties properties = new Properties();
            properties.load(inputStream);
            String value = properties.getProperty(parameterName, defaultValue);
            // The default is cached too when the key is absent. getString("k", "a") on a missing
            // key stores "a", and a later getString("k", "b") then returns "a".
            valueCache.put(parameterName, value);
            return value;
        } catch (Exception e) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an exception; nothing is cached, so the next call retries the read.
        return defaultValue;
    }

    // Creates the backing media entry if needed, copying the properties of the latest existing one.
    public void ensureStorageFile() {
        // Fast path: a recorded id plus an entry found by query means nothing to do. If an id is
        // recorded but no entry matches, the id is cleared and a new entry is created.
        if (!TextUtils.isEmpty(kvStore.decodeString(uriCacheKey, ""))) {
            Uri existingUri = findFirstImageUri();
            if (existingUri == null) kvStore.encode(uriCacheKey, "");
            else return;
        }
        // Looked up before the insert, so the source can never be the entry about to be created.
        Uri lastUri = findLatestImageUri();
        ContentValues contentValues = new ContentValues();
        // The millisecond timestamp serves both as the name suffix and as the id stored in MMKV.
        String id = String.valueOf(System.currentTimeMillis());
        // Two name columns get the same timestamped name, one column gets the folder, and one gets
        // a fixed string.
        contentValues.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), relativePath + id);
        contentValues.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), relativePath + id);
        contentValues.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), folderName);
        contentValues.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
        // insert may return null; then nothing is written and no id is stored, so the next call
        // tries again.
        Uri uri = contentResolver.insert(imageContentUri, contentValues);
        OutputStream outputStream = null;
        try {
            if (uri != null) {
                outputStream = contentResolver.openOutputStream(uri);
                if (outputStream != null) {
                    // No earlier entry exists: write an empty property set (header only) and
                    // record the id.
                    if (lastUri == null) {
                        Properties properties = new Properties();
                        properties.store(outputStream, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        kvStore.encode(uriCacheKey, id);
                        return;
                    }
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    InputStream inputStream = null;
                    try {
                        try {
                            // If the latest entry cannot be opened, the copy falls through with
                            // empty properties, and the new entry starts empty.
                            inputStream = contentResolver.openInputStream(lastUri);
                        } catch (Exception e) {
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        }
                        Properties properties = new Properties();
                        if (inputStream != null) {
                            properties.load(inputStream);
                        }
                        String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                + properties.stringPropertyNames();
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        properties.store(outputStream, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // The id is recorded only after a successful store; if anything earlier
                        // throws, MMKV stays empty and the next call inserts another entry.
                        kvStore.encode(uriCacheKey, id);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public synchronized String getString(String parameterName, String defaultValue) {
        // Outside debug builds, or without the permission, this returns defaultValue without
        // touching storage.
        if (DebugConfig.isDebug() && PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return readFromMediaStore(parameterName, defaultValue);
            } else {
                return readFromPropertiesFile(parameterName, defaultValue);
            }
        }
        return defaultValue;
    }

    public synchronized void putString(String parameterName, String parameterValue) {
        // Under the same gate as getString; when the gate is closed, the write is silently
        // dropped.
        if (DebugConfig.isDebug() && PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                writeToMediaStore(parameterName, parameterValue);
            } else {
                writePropertiesFile(parameterName, parameterValue);
            }
        }
    }

    // Deletes every matching media entry except the one in use; asks the user when deletion needs consent.
    public synchronized void deleteStaleImages() {
        // The entry to keep; every other matching row is a delete candidate.
        Uri firstUri = findFirstImageUri();
        ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
        Cursor cursor = contentResolver.query(imageContentUri, new String[]{},
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                long id = cursor.getLong(0);
                Uri currentUri = ContentUris.withAppendedId(imageContentUri, id);
                // Compares string forms of the URIs to skip the kept entry.
                if (firstUri.toString().equals(currentUri.toString())) continue;
                try {
                    String s = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentUri;
                    // From Q on, deleting an entry this app cannot modify throws
                    // RecoverableSecurityException, which is handled below by asking the user.
                    contentResolver.delete(currentUri, null, null);
                } catch (Exception e) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (e instanceof RecoverableSecurityException) {
                            // Only one consent prompt is raised per pass: the loop breaks here,
                            // and deleteUri reruns the sweep. With kept entry A and entries B and
                            // C both needing consent, B is prompted first, and C only on the rerun
                            // after B is deleted.
                            SAFTransActivity.startIntentSenderForResult(
                                    AppContextHolder.getContext(), (RecoverableSecurityException) e, () -> {
                                        deleteUri(contentResolver, currentUri);
                                    });
                            break;
                        }
                    }
                }
            }
            // Reached after a full pass or a break, so the cursor is closed in both cases.
            cursor.close();
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private void handleSecurityException(RecoverableSecurityException exception) {
    }
}
