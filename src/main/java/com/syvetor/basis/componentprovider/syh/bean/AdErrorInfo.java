/*
 * Immutable pair of an error code and a message, fixed at construction and handed to
 * AdListener.onAdError.
 */
package com.syvetor.basis.componentprovider.syh.bean;

public class AdErrorInfo {
    private final int code;
    private final String message;

    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
