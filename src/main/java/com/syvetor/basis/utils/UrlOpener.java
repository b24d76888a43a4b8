/*
 * Opens a URL through a titled app chooser, started from the app-wide context.
 */
package com.syvetor.basis.utils;

import android.content.Intent;
import android.net.Uri;

public class UrlOpener {

    public static void open(String url, String title) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The start comes from a non-activity context, so the new-task flag is required.
        AppContextHolder.getContext().startActivity(Intent.createChooser(view, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
