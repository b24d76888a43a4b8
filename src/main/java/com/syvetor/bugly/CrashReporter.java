/*
 * Wraps Tencent Bugly crash reporting. init builds a user strategy from caller-supplied device and
 * version details, limits uploads to the main process, and hooks a provider that adds extra data
 * at crash time. Static helpers also report caught exceptions, trigger Bugly's test crashes, look
 * up the version name and read the current process name.
 */
package com.syvetor.bugly;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class CrashReporter {

    public interface CrashExtraProvider {
        Map<String, String> getExtraInfo(int crashType, String errorType, String errorMessage, String errorStack);
    }

    /**
     * @param context       Android Context
     * @param crashProvider 附加载入错误信息
     */
    public static void init(Context context, String channel, String androidId, String deviceMode, String cVersionName,
                            String pVersionName, boolean isDebug, CrashExtraProvider crashProvider) {
        // An exception at any step before initCrashReport, such as a missing meta-data bundle,
        // skips initialization; it is printed and swallowed.
        try {
            //包名
            String packageName = context.getPackageName();

            //设置是否上报进程
            String processName = readProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Uploads only from the process named after the package; if the name cannot be read,
            // uploading stays on.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            strategy.setDeviceID(androidId);//设置设备ID
            strategy.setDeviceModel(deviceMode);//设置设备类型
            // The version string fills a decrypted format with cVersionName and then pVersionName.
            strategy.setAppVersion(String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    cVersionName, pVersionName));
            strategy.setAppPackageName(packageName);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                // 崩溃回调
                @Override
                synchronized public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                           String errorMessage, String errorStack) {
                    return crashProvider.getExtraInfo(crashType, errorType, errorMessage, errorStack);
                }
            });

            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The app id is read from the application's manifest meta-data under a decrypted key.
            String appId = appInfo.metaData.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            CrashReport.initCrashReport(context, appId, isDebug, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            // Returns null when there is no PackageInfo, and an empty string when the package
            // lookup fails.
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /* 上传异常信息
       Throwable e  异常信息
    */
    public static void reportException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    public static void testAnrCrash() {
        CrashReport.testANRCrash();
    }

    public static void testNativeCrash() {
        CrashReport.testNativeCrash();
    }

    public static void testJavaCrash() {
        CrashReport.testJavaCrash();
    }

    public static String readProcessName(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            // The path is the pid placed between two decrypted strings; only the first line is
            // read.
            reader = new BufferedReader(new FileReader(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pid
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // The finally block still runs after this return, so the reader is closed on success
            // and failure alike; any failure yields null.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
