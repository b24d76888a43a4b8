/*
 * Appends timestamped, tagged log entries to one text file under the Downloads folder, and only in
 * debug mode. Writes are handed to a single-thread executor, so callers never wait on disk I/O and
 * the entries are written one at a time in the order they were submitted. On Android Q and later
 * the file is reached through a MediaStore URI. Opening the output stream replaces the file, so
 * the old text is read into memory first and written back ahead of the new entry. Older versions
 * append straight to a File path and delete the file once it grows past MAX_FILE_SIZE.
 */
package com.syvetor.basis.filelog;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.media.MediaStoreHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger {
    /**
     * On the pre-Q path a file longer than this is deleted before the next write. On the Q path,
     * old content is copied forward only when the input stream reports fewer available bytes than
     * this.
     */
    public static final long MAX_FILE_SIZE = 536870912L; // 512 MB

    /**
     * Computed once when the class loads, with the load time in the middle, so every write in one
     * process goes to the same file.
     */
    private static final String logFileName = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String logDir = android.os.Environment.DIRECTORY_DOWNLOADS  + File.separator + AppConfig.logFolder + File.separator + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Created on the first write. Its single thread stops two tasks from interleaving their read,
     * copy and rewrite of the same file.
     */
    private static ExecutorService writeExecutor;

    private static final int COPY_BUFFER_SIZE = 512 * 1024; // 512KB 缓冲区

    /**
     * Returns -1 for a missing file, so a size comparison against MAX_FILE_SIZE never deletes a
     * file that doesn't exist.
     */
    private static long getFileLength(File file){
        return FileUtils.isFileExists(file) ? file.length() : -1L;
    }

    /**
     * Outside debug mode the entry is dropped silently. The first argument passed on is a fixed
     * log category.
     */
    public static void writeLog(String tag,String log){
        if(DebugConfig.isDebug()){
            writeLogToFile(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),tag,log);
        }
    }

    private static void writeLogToFile(String logTag,String tag, String log) {
        if(writeExecutor == null){
            writeExecutor = Executors.newSingleThreadExecutor();
        }
        writeExecutor.execute(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A null URI means the MediaStore entry could not be found or created, and the
                // entry is then dropped.
                Uri uri = MediaStoreHelper.getOrCreateDownload(logFileName, logFileName, logDir, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (uri != null) {
                    ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
                    InputStreamReader in = null;
                    OutputStreamWriter out = null;
                    try{
                        InputStream inputStream = contentResolver.openInputStream(uri);
                        // If reading fails or the check rejects the file, in stays null and the
                        // file is rewritten with only the new entry, so the earlier logs are lost.
                        if (inputStream != null && inputStream.available() < MAX_FILE_SIZE) {
                            // read in full before the output below truncates the file
                            in = new InputStreamReader(new ByteArrayInputStream(ConvertUtils.inputStream2Bytes(inputStream)), StandardCharsets.UTF_8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        out = new OutputStreamWriter(new BufferedOutputStream(contentResolver.openOutputStream(uri)), StandardCharsets.UTF_8);

                    } catch (Exception ignored) {
                    }
                    // Without an output stream nothing can be written, so this entry is discarded.
                    if (out == null) {
                        return;
                    }
                    String timeStamp = currentTimestamp();
                    // Uses the same format string and argument order as the pre-Q path, so entries
                    // look the same on both paths.
                    String logEntry = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), timeStamp, logTag, tag, log);
                    try {
                        // 先复制原有内容，再追加新日志（512KB 缓冲区）
                        char[] buffer = new char[COPY_BUFFER_SIZE];
                        int length;
                        if (in != null) {
                            while ((length = in.read(buffer)) != -1) {
                                out.write(buffer, 0, length);
                            }
                        }
                        // The new entry is written after the copied text, which keeps the file in
                        // chronological order.
                        out.write(logEntry);
                    } catch (IOException ignored) {
                    } finally {
                        try {
                            // Closing the writer flushes the BufferedOutputStream. Without it the
                            // entry could stay unwritten.
                            out.close();
                        } catch (IOException ignored) {
                        }
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            } else {
                File logFile = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + android.os.Environment.DIRECTORY_DOWNLOADS + File.separator + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + File.separator + AppConfig.logFolder + File.separator + logFileName);
                // The entry written next then starts a fresh file.
                if (logFile.exists() && getFileLength(logFile) > MAX_FILE_SIZE) {
                    FileUtils.delete(logFile);
                }
                String timeStamp = currentTimestamp();
                // The final true means append, so existing entries are kept.
                FileIOUtils.writeFileFromString(logFile, String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), timeStamp, logTag, tag, log), true);
            }

        });
    }

    private static String currentTimestamp(){
        long timestamp = System.currentTimeMillis();
        // A 10-digit seconds value is scaled to milliseconds, so a seconds-based time would still
        // format correctly. currentTimeMillis normally already has 13 digits, so this branch is
        // normally skipped.
        if(String.valueOf(timestamp).length() < 13){
            timestamp *= 1000;
        }
        // A new formatter is built on each call, so no formatter instance is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return sdf.format(new Date(timestamp));
    }
}
