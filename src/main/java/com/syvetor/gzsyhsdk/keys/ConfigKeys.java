/*
 * Holds shared keys: an app key and preference key names, each produced by StringDecryptor when
 * its interface is initialised, plus integer state codes. As interface fields they are implicitly
 * public static final, so every reader sees the same value computed once.
 */
package com.syvetor.gzsyhsdk.keys;

import com.syvetor.vipgift.StringDecryptor;

/**
 * 配置信息接口
 */
public interface ConfigKeys {

    /**
     * Not a compile-time constant, so the first read initialises this interface, and a failure in
     * decrypt would surface then as an initialisation error.
     */
    String APP_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    
    /**
     * 键名常量
     */
    interface PrefKeys {
        
        String STORE_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String TIME_ENCODE_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String IS_LOGOUT_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String CAN_CANCEL_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String APPLY_TIME_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String LOGOUT_DONE_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String STORED_TEXT_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String TIP_SHOWN_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String CANCEL_TIME_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String ACCOUNT_ID_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String USER_TOKEN_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String PHONE_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String LOGOUT_REASON_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String DEVICE_ID_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String USER_NAME_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String SESSION_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String REGION_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String SOURCE_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String VERSION_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String CHANNEL_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        String EXTRA_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
    
    /**
     * 状态码定义
     */
    interface StateCodes {
        /**
         * -1 lies outside the range 1 to 4 used by the other codes.
         */
        int STATE_UNKNOWN = -1;
        
        int STATE_ENABLED = 1;
        
        int STATE_DISABLED = 2;
        
        int STATE_PENDING = 3;
        
        int STATE_CANCELLED = 4;
    }
}
