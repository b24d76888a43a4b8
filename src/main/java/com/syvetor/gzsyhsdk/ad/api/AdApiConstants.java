/*
 * Holds the response status codes and endpoint paths shared by the ad API; 200 marks success and
 * each code from 500 to 505 marks a distinct kind of failure.
 */
package com.syvetor.gzsyhsdk.ad.api;

import com.syvetor.vipgift.StringDecryptor;

/**
 * 广告API相关的常量定义
 */
public interface AdApiConstants {

    // 响应状态码
    int CODE_SUCCESS = 200;
    int CODE_REQUEST_FAILED = 501;
    int CODE_TIMEOUT = 503;
    int CODE_NETWORK_ERROR = 504;
    int CODE_SERVER_ERROR = 505;

    int CODE_PARSE_ERROR = 502;
    int CODE_UNKNOWN_ERROR = 500;

    /**
     * Unlike the int codes, these String fields are not compile-time constants, so each is
     * computed once when the interface is first initialized rather than inlined into callers.
     */
    String ENDPOINT_AD_REQUEST = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    String ENDPOINT_AD_REPORT = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    String ENDPOINT_AD_CONFIG = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    String ENDPOINT_AD_LOG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String ENDPOINT_AD_STATUS = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    String ENDPOINT_AD_EVENT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
