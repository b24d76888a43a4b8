/*
 * Sends each MatchInfo upload at most once per key made from owner plus testName, checking a
 * persistent MMKV flag and then an in-memory pending list before handing the bean to
 * UserTestUploader. A key enters the pending list just before the request is issued and leaves it
 * when the success or error callback runs, or when the try block throws. Only the success path
 * writes the MMKV flag, so a failed upload can be tried again on a later call, while a succeeded
 * one makes later calls with that key return early. Each path also builds a text string from
 * decrypted pieces and the bean's toString.
 */
package com.syvetor.main.api;

import com.android.volley.VolleyError;
import com.syvetor.basis.model.MatchInfo;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 分析上传管理器
 * 单例模式 + 双保险（本地 MMKV 缓存 + 内存集合）防止重复上传
 */
public class TestUploadManager {

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile TestUploadManager instance;

    private TestUploadManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static TestUploadManager getInstance() {
        if (instance == null) {
            synchronized (TestUploadManager.class) {
                if (instance == null) {
                    instance = new TestUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Names the MMKV store holding the uploaded flags. It is computed once at class load, so
     * upload and handleSuccess always read and write the same store.
     */
    private static final String cacheId = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
    );

    // 内存临时集合（处理快速连续点击场景，防止缓存未及时写入时的重复请求）
    private final List<String> pendingKeys = new CopyOnWriteArrayList<>();

    public void upload(MatchInfo userTestUploadBean){

        // Plain concatenation, so owner "ab" with testName "c" and owner "a" with testName "bc"
        // share the key "abc". Null fields become "null". A null bean throws here, outside the
        // try, so the exception reaches the caller.
        String key = userTestUploadBean.owner + userTestUploadBean.testName;

        try {
            // 双保险防护机制
            // 第一道防线：检查本地 MMKV 持久缓存是否已上传
            MMKV mmkv = MmkvProvider.getInstance().getMmkv(cacheId);
            // decodeBool returns false for a key never written. If the store is null this check is
            // skipped and only the pending list guards against repeats.
            if (mmkv != null && mmkv.decodeBool(key)) {
                StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                );
                String decrypt = StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ) + userTestUploadBean.toString()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Returns before the key is added, so pendingKeys is left untouched.
                return;
            }

            // 第二道防线：检查内存集合是否正在上传（处理毫秒级快速点击）
            if (pendingKeys.contains(key)) {
                StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                );
                String decrypt = StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ) + userTestUploadBean.toString()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // The key belongs to an earlier call still in flight, and that call's callback
                // releases it.
                return;
            }

            // 加入内存集合防重
            pendingKeys.add(key);

            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String decrypt = StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            ) + userTestUploadBean.toString()
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            // 执行网络请求
            UserTestUploader.getInstance().
                    uploadUserTest(userTestUploadBean, response -> {

                        // handleSuccess sets the persistent flag, then releases the pending key.
                        handleSuccess(key, userTestUploadBean, response);

                    }, error -> {

                        // The key is released without setting the flag, so the next call with this
                        // bean uploads again.
                        handleError(userTestUploadBean, key, error);

                    });

        } catch (Exception e) {
            // 捕获任何意外异常防止崩溃
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String decrypt = StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
            ) + userTestUploadBean.toString()
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e.getMessage();
            // Also runs when the throw came before the key was added, in which case remove finds
            // nothing and changes nothing.
            pendingKeys.remove(key); // 异常安全解锁
        }
    }

    /**
     * 处理成功：写入本地缓存，并安全释放 Lock
     */
    private void handleSuccess(String key, MatchInfo matchInfo, JSONObject arg) {

        // The flag is written before the pending key is removed, so there is no moment when
        // neither guard holds the key.
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(cacheId);
        if (mmkv != null) {
            mmkv.encode(key, true);
        }

        StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String decrypt = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + matchInfo.toString()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        pendingKeys.remove(key); // 生命周期闭环，安全解锁
    }

    /**
     * 处理失败：生命周期闭环，安全解锁
     */
    private void handleError(MatchInfo matchInfo, String key, VolleyError errorResponse) {

        StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String decrypt = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + matchInfo.toString()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + errorResponse.getMessage();

        // Removing the key here is what lets a failed upload be retried later.
        pendingKeys.remove(key); // 生命周期闭环，安全解锁
    }
}
