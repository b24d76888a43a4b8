/*
 * Registers a crash callback with the library-side CrashReporter and, in debug builds, also writes
 * each crash's type, message and stack to a timestamped log file on the device. The callback built
 * in init chooses the writer by SDK level. On API 29 and up, writeToDownloads creates an entry in
 * the shared Downloads collection through MediaStoreHelper and writes through the ContentResolver.
 * On older systems, writeToExternalStorage builds a file path under external storage and hands an
 * append stream to writeCrashLog. Both writers catch every exception, so a failed log write never
 * propagates into crash handling.
 */
package com.syvetor.main.diagnostics;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.media.MediaStoreHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

public class CrashReporter {
    private static final int MAX_LOG_SIZE = 512 * 1024;

    /**
     * The holder idiom gives one shared instance: the JVM initializes InstanceHolder on the first
     * call, with no explicit locking.
     */
    public static CrashReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CrashReporter INSTANCE = new CrashReporter();
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void writeToDownloads(String msg) {
        // The folder is relative to the Downloads root, with AppConfig.logFolder as a subfolder;
        // the file name embeds System.currentTimeMillis(), so each crash gets its own entry.
        String albumName = Environment.DIRECTORY_DOWNLOADS + File.separator + AppConfig.logFolder + File.separator + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String fileName = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        try {
            Uri uri = MediaStoreHelper.getOrCreateDownload(fileName, fileName, albumName, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // A null uri means no entry could be created, and nothing is written.
            if (uri != null) {
                ContentResolver resolver = AppContextHolder.getContext().getContentResolver();
                OutputStream outputStream = resolver.openOutputStream(uri);
                // UTF-8 is set explicitly; the buffer lets the small writes below go out together
                // at flush.
                OutputStreamWriter writer = new OutputStreamWriter(new BufferedOutputStream(outputStream), StandardCharsets.UTF_8);
                try {
                    writer.write(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    writer.write(new Date().toString());
                    writer.write("\n");
                    writer.write(msg);
                    writer.flush();
                } catch (IOException e) {
                } finally {
                    try {
                        // Closing the writer also closes the buffered stream and the resolver
                        // stream beneath it.
                        writer.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes a header, the current date, a line break and the log text, then flushes; closing os
     * is left to the caller, and a null log writes nothing.
     */
    private void writeCrashLog(OutputStream os, String log) throws IOException {
        if (log == null) {
            return;
        }

        String newLine = System.getProperty(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // A system property that is not set yields null, so \n is used instead.
        if (newLine == null) {
            newLine = "\n";
        }
        // The charset name is resolved at run time; an unsupported name makes this constructor
        // throw, and the exception propagates to the caller.
        OutputStreamWriter writer = new OutputStreamWriter(os, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        writer.write(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        writer.write(new Date().toString());
        writer.write(newLine);
        writer.write(log);
        writer.flush();
    }

    private void writeToExternalStorage(String msg) {
        try {
            String path = Environment.getExternalStorageDirectory() + File.separator + AppConfig.logFolder + File.separator + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + File.separator + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            File logFile = new File(path);
            // Creates any missing parent directories and the file; the stream below then opens it
            // in append mode.
            FileUtils.createOrExistsFile(logFile);
            FileOutputStream outputStream = new FileOutputStream(logFile, true);
            // replaceAll treats its first argument as a regular expression, and each match in msg
            // becomes \n before writing.
            writeCrashLog(outputStream, msg.replaceAll(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "\n"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception ignore) {

        }
    }

    public void init(String channel, String cVersionName, String pVersionCode) {
        // Passes the channel, the channel read by DeviceInfo, the device model, both version
        // strings and the debug flag, plus a provider the library calls for each crash.
        com.syvetor.bugly.CrashReporter.init(AppContextHolder.getContext(), channel, DeviceInfo.getAppChannel(AppContextHolder.getContext()), Build.MODEL, cVersionName, pVersionCode, DebugConfig.isDebug(), new com.syvetor.bugly.CrashReporter.CrashExtraProvider() {
            @Override
            public Map<String, String> getExtraInfo(int crashType, String errorType, String errorMessage, String errorStack) {
                // In debug builds the crash is also written to a local log file
                if (DebugConfig.isDebug()) {
                    String log = errorType + "\n" + errorMessage + "\n" + errorStack + "\n";
                    String hint = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    // From API 29, direct paths on shared storage are restricted, so MediaStore is
                    // used there.
                    if (Build.VERSION.SDK_INT >= 29) {
                        writeToDownloads(log);
                    } else {
                        writeToExternalStorage(log);
                    }
                }
                // No extra key-value data is attached to the report.
                return null;
            }
        });
    }
}
