/*
 * Business constants whose values are computed by StringDecryptor when Values is first
 * initialized.
 */
package com.syvetor.vipgift.constant;

import com.syvetor.vipgift.StringDecryptor;

// 业务常量
public interface AppConstants {

    /**
     * 值类型常量
     */
    interface Values {

        /**
         * This is not a compile-time constant, so it is evaluated at class initialization instead
         * of being inlined.
         */
        String DECODED_TEXT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // 解码后的数字加上 100000
        public static final int PARSED_NUMBER = Integer.parseInt(StringDecryptor.decrypt(new byte[]{},
                new byte[]{})) + 100000;
    }

}
