/*
 * Gives the update library a file for a downloaded update, placed in a fixed subfolder of the
 * cache directory. Both overridden methods first empty that folder and recreate it, then name the
 * file with a fixed prefix followed by a value taken from the update object.
 */
package com.syvetor.basis.net.download.update;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

import iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.iIiLLiiL1Ii.IiiI1;

import java.io.File;

import org.lzh.framework.updatepluginlib.util.ILL1l1L;

public class UpdateFileProvider extends IiiI1 {

    private File getUpdateDir() {
        Context context = ILL1l1L.li1Iiiil().I1lli();
        File dir = context.getExternalCacheDir();

        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }

        return new File(dir, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public File ILL1l1L(iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.illilL.li1Iiiil updateApp) {
        File file = getUpdateDir();
        // Each call deletes everything already in the folder, so only the most recently returned
        // file can remain; mkdirs makes sure the folder exists even on first use.
        FileUtils.deleteAllInDir(getUpdateDir().getAbsolutePath());
        file.mkdirs();
        return new File(file, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + updateApp.iIiLLiiL1Ii());
    }

    @Override
    public File li1Iiiil(iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.illilL.li1Iiiil updateApp) {
        File file = getUpdateDir();
        FileUtils.deleteAllInDir(getUpdateDir().getAbsolutePath());
        file.mkdirs();
        return new File(file, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + updateApp.iIiLLiiL1Ii());
    }
}
