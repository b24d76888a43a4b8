/*
 * Resolves where a downloaded update file is stored. The folder is named saveName and sits under
 * the app's external files directory, or under the internal files directory when there is no
 * external one. The file is named after the last path segment of the string from
 * update.iIiLLiiL1Ii(), and both overridden methods return the same file.
 */
package com.syvetor.basis.net.download.update;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.syvetor.basis.utils.AppContextHolder;

import iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.iIiLLiiL1Ii.IiiI1;
import iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.illilL.li1Iiiil;

import java.io.File;

/**
 * 下载文件放在 <外部或内部文件目录>/<saveName>/ 下, 文件名取地址的最后一段.
 */
public class FileNameProvider extends IiiI1 {
    private final String saveName;

    public FileNameProvider(String saveName) {
        this.saveName = saveName;
    }

    public static File getDir(String saveName) {
        Context context = AppContextHolder.getContext();
        // getExternalFilesDir returns null when shared storage is not available, which is why
        // there is a fallback.
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), saveName);
    }

    public static String getFileName(String fileName) {
        String name = Uri.parse(fileName).getLastPathSegment();
        // Example: "a/b/app.apk" gives "app.apk". When the string has no path segment, the decimal
        // hashCode of the whole string names the file.
        return TextUtils.isEmpty(name) ? String.valueOf(fileName.hashCode()) : name;
    }

    @Override
    public File ILL1l1L(li1Iiiil update) {
        File dir = getDir(saveName);
        // Creates the folder if it is missing before a path inside it is handed out.
        dir.mkdirs();
        return new File(dir, getFileName(update.iIiLLiiL1Ii()));
    }

    @Override
    public File li1Iiiil(li1Iiiil update) {
        return ILL1l1L(update);
    }
}
