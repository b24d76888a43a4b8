/*
 * Install step run after a download: it hands the APK's absolute path to
 * AppContextHolder.openFile, which starts the install intent.
 */
package com.syvetor.basis.net.download.update;

import android.content.Context;

import com.syvetor.basis.utils.AppContextHolder;

import apkupdate.plugin.download.core.callback.InstallStrategy;

import java.io.File;

/**
 * 下载完成后打开安装包.
 */
public class InstallHandler implements InstallStrategy {
    @Override
    public void install(Context context, File apk) {
        AppContextHolder.openFile(apk.getAbsolutePath(), context);
    }
}
