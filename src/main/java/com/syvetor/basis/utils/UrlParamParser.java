/*
 * Returns the URL text between two decrypted markers, or null when the first marker is absent.
 */
package com.syvetor.basis.utils;

import com.syvetor.vipgift.StringDecryptor;

/**
 * url参数解析工具类
 *
 */
public class UrlParamParser {

    public static String extractParam(String url){
        int begin = url.indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (begin != -1) {
            int end = url.indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (end != -1) {
                // The value starts 6 characters past begin; e.g. begin 10 and end 20 give
                // substring(16, 20). Otherwise the last end match is tried, then the rest of the
                // string.
                if (begin + 6 < end) {
                    return url.substring(begin + 6, end);
                } else {
                    end = url.lastIndexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    if (end != -1 && begin + 6 < end) {
                        return url.substring(begin + 6, end);
                    }
                }
            }
            return url.substring(begin + 6);
        }
        return null;
    }
}
