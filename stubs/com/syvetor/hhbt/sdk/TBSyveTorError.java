// Stand-in for the ToBid-style SDK error codes (not served): the errors the plain SDK can give.
package com.syvetor.hhbt.sdk;

public enum TBSyveTorError {
    ERROR_PLACEMENT_ID_EMPTY(600001, "placement id is empty"),
    ERROR_AD_NOT_READY(600002, "ad is not ready");

    private final int code;
    private final String message;

    TBSyveTorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static TBSyveTorError getSGSyveTorAdError(int code) {
        for (TBSyveTorError e : values()) {
            if (e.code == code) return e;
        }
        return null;
    }
}
