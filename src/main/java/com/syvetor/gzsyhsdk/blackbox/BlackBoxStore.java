/*
 * Keeps a black-box result string, the wall-clock time it was saved, a timeout and a package name
 * in one MMKV store, returning "" or 0 for any value not yet written.
 */
package com.syvetor.gzsyhsdk.blackbox;

import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

public class BlackBoxStore {

    private static final String storeId = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String blackBoxKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});;
    private static final String timestampKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});;
    private static final String timeoutKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});;
    private static final String pkgKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});;

    /**
     * Returns the System.currentTimeMillis value written by the last saveBlackBox, or 0 when
     * nothing has been saved yet.
     */
    public static long getTimestamp() {
        return getStore().getLong(timestampKey, 0);
    }

    /**
     * 缓存包名
     */
    public static String getPkgName() {
        return getStore().getString(pkgKey, "");
    }

    /**
     * 获取超时时间
     */
    public static long getTimeout() {
        return  getStore().getLong(timeoutKey,0);
    }

    /**
     * 修改超时时间
     */
    public static void setTimeout(long timeout) {
        getStore().encode(timeoutKey,timeout);
    }

    /**
     * Every accessor resolves the store here through MmkvProvider by storeId, so all four values
     * live in the same store.
     */
    public static MMKV getStore() {
        return MmkvProvider.getInstance().getMmkv(storeId);
    }

    /**
     * 保存黑盒子结果与时间戳
     */
    public static void saveBlackBox(String blackBox) {
        getStore().encode(blackBoxKey, blackBox);
        // Written right after the result, so the timestamp dates the latest saved result.
        getStore().encode(timestampKey, System.currentTimeMillis());
    }

    /**
     * 保存包名
     */
    public static void setPkgName(String pkgStr) {
        getStore().encode(pkgKey, pkgStr);
    }

    /**
     * 获取黑盒子结果
     */
    public static String getBlackBox() {
        return getStore().getString(blackBoxKey, "");
    }
}
