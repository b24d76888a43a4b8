package com.syvetor.gzsyhsdk.keys2;

import com.syvetor.vipgift.StringDecryptor;

/**
 * 存储键类
 * 用于统一管理缓存和持久化数据的键
 */
public interface StorageKeys {

    /**
     * 缓存数据键
     */
    interface CacheKeys {

        /**
         * 时间戳键
         */
        String timestampKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * 缓存ID
         */
        String storeId = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * 超时键
         */
        String timeoutKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * 包名键
         */
        String pkgKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * 黑盒数据键
         */
        String blackBoxKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 次要存储数据键
     */
    interface SecondaryKeys {

        /**
         * 次要存储ID
         */
        String secondaryStoreId = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * 次要黑盒数据键
         */
        String secondaryBlackBoxKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * 次要时间戳键
         */
        String secondaryTimestampKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

}
