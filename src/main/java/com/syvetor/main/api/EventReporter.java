/*
 * Reports each distinct EventPair key once successfully, keeping an in-memory list of keys whose
 * upload is still in flight beside the persisted MMKV flags. report checks the persisted flag,
 * then the in-flight list, then records the key and hands the event to EventUploader. The success
 * callback persists the flag before clearing the key, and the error callback only clears it.
 * Events whose joined() strings are equal share one flag, so only the first is ever uploaded.
 */
package com.syvetor.main.api;

import com.android.volley.VolleyError;
import com.syvetor.basis.model.EventPair;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 事件上报封装
 * - 基于 MMKV 控制"是否已经触发过"该事件，默认会触发；若触发过则不再上报。
 * - 已触发标记：key=eventBean.joined()，value=true
 */
public class EventReporter {

    private static volatile EventReporter instance;
    // 独立的 MMKV 缓存名，专用于事件触发去重
    private static final String cacheName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Keys are added in report and removed in the callbacks or the catch block; while a key is
     * here, a repeat report for it returns without uploading.
     */
    private final List<String> pendingKeys = new CopyOnWriteArrayList<>();

    private EventReporter() {}

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 安全上报事件：默认上报一次；上报成功后持久化触发标记，后续自动跳过。
     * 失败时不标记持久化，允许后续重试。
     */
    public void report(EventPair eventBean) {
        // The same key drives the persisted flag, the in-flight list and both callbacks, so all
        // four stay consistent.
        final String key = eventBean.joined();
        try {
            MMKV store = MmkvProvider.getInstance().getMmkv(cacheName);
            // If the store cannot be obtained, the event counts as not yet reported; success
            // cannot persist the flag either, so every later call uploads again.
            if (store != null && store.decodeBool(key)) {
                // 日志消息仅被构建，结果未使用
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).append(eventBean.toString()).append(StringDecryptor.decrypt(new byte[]{(byte) 0xde, (byte) 0x88, (byte) 0xbc, (byte) 0xd0, (byte) 0x80, (byte) 0x8b, (byte) 0xd4, (byte) 0x8c, (byte) 0xbc, (byte) 0xd5, (byte) 0x8c, (byte) 0xba, (byte) 0xd1, (byte) 0x8b, (byte) 0x99, (byte) 0xd5, (byte) 0xbf, (byte) 0xa3, (byte) 0xd4, (byte) 0xbe, (byte) 0xaf, (byte) 0xdd, (byte) 0x88, (byte) 0xbe, (byte) 0xd7, (byte) 0x8d, (byte) 0xb5}, new byte[]{})).toString();
                return;
            }
            if (pendingKeys.contains(key)) {
                StringDecryptor.decrypt(new byte[]{(byte) 0xd4, (byte) 0xaf, (byte) 0x8a, (byte) 0xd2, (byte) 0xab, (byte) 0xa6, (byte) 0x6c, (byte) 0xde, (byte) 0xa7, (byte) 0xab, (byte) 0xd3, (byte) 0xb2, (byte) 0x8c}, new byte[]{});
                new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).append(eventBean.toString()).append(StringDecryptor.decrypt(new byte[]{(byte) 0xde, (byte) 0x88, (byte) 0xbc, (byte) 0xd3, (byte) 0x9a, (byte) 0x9a, (byte) 0xd6, (byte) 0xab, (byte) 0x9b, (byte) 0xd5, (byte) 0x8c, (byte) 0xba, (byte) 0xd1, (byte) 0x8b, (byte) 0x99}, new byte[]{})).toString();
                return;
            }

            // Added before the upload is queued, so a repeat call made while the request runs
            // stops at the in-flight check above.
            pendingKeys.add(key);
            StringDecryptor.decrypt(new byte[]{(byte) 0xd4, (byte) 0xaf, (byte) 0x8a, (byte) 0xd2, (byte) 0xab, (byte) 0xa6, (byte) 0x6c, (byte) 0xde, (byte) 0xa7, (byte) 0xab, (byte) 0xd3, (byte) 0xb2, (byte) 0x8c}, new byte[]{});
            new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).append(eventBean.toString()).append(StringDecryptor.decrypt(new byte[]{(byte) 0xde, (byte) 0x88, (byte) 0xbc, (byte) 0xd0, (byte) 0x8b, (byte) 0xb9, (byte) 0xd6, (byte) 0x90, (byte) 0xb8, (byte) 0xd5, (byte) 0x8c, (byte) 0xba, (byte) 0xd1, (byte) 0x8b, (byte) 0x99}, new byte[]{})).toString();
            // uploadEvent declares Exception; if it throws, the catch below clears the key so the
            // event is not left pending forever with no request behind it.
            EventUploader.getInstance().uploadEvent(eventBean,
                response -> onUploadSuccess(key, eventBean, response),
                error -> onUploadError(eventBean, key, error));
        } catch (Exception e) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).append(eventBean.toString()).append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).append(e.getMessage()).toString();
            // Without this removal, a failure to build or queue the request would block every
            // later report of this event until the process restarts.
            pendingKeys.remove(key);
        }
    }

    private void onUploadSuccess(String key, EventPair eventBean, JSONObject response) {
        MMKV store = MmkvProvider.getInstance().getMmkv(cacheName);
        if (store != null) {
            // After this write, decodeBool(key) returns true on later calls, including after a
            // restart, so report skips the event.
            store.encode(key, true);
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).append(eventBean.toString()).append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).toString();
        // Removed only after the flag is written, so there is no moment when a repeat call would
        // pass both the persisted and the in-flight checks.
        pendingKeys.remove(key);
    }

    private void onUploadError(EventPair eventBean, String key, VolleyError error) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).append(eventBean.toString()).append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
            .append(error.getMessage()).toString();
        // No flag is written on error, so the next report call for this event uploads it again.
        pendingKeys.remove(key);
    }
}
