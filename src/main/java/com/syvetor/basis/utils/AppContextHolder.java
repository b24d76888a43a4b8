/*
 * Holds the Application set by init and offers helpers built on it: checks for installed apps,
 * opening an APK for install, and a permission tip dialog. init must run before getContext,
 * getAppId or isAlipayInstalled, which otherwise return null or fail.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.permission.standard.PermissionTipDialog;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppContextHolder {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static String getAppId() {
        return application.getPackageName();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that becomes false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinInstalled(Context context) {
        // Asks the WeChat SDK whether WeChat is installed, through an API object created without
        // an app id.
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    public static boolean isAlipayInstalled() {
        return isInstalled(application, ALIPAY_PACKAGE);
    }

    public static void openFile(String filePath, Context context) {
        // Starts the install intent that IntentUtils builds for the file at filePath.
        context.startActivity(IntentUtils.getInstallAppIntent(new File(filePath)));
    }

    public static void showPermissionTip(Activity activity, String content, boolean finishOnReject) {
        // The dialog gets the app-details settings launcher, plus a callback that finishes the
        // activity only when finishOnReject is true.
        new PermissionTipDialog(activity).showTip("", content, PermissionUtils::launchAppDetailsSettings, () -> {
            if (finishOnReject) {
                activity.finish();
            }
        });
    }
}
