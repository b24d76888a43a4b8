/*
 * Reads a file name from a URL and checks whether any installed activity can view that URL.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlUtils {

    public static String extractFileName(String url) {
        // Gives the last path segment, or null when the URL has no path.
        return Uri.parse(url).getLastPathSegment();
    }

    public static boolean canOpen(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.getPackageManager()) != null;
    }
}
