/*
 * Volley error that can carry a server status, error code and message, all set after construction
 * through setters.
 */
package com.syvetor.basis.net;

import com.android.volley.VolleyError;

/**
 * 服务端返回的业务错误.
 */
public class CommonServerError extends VolleyError {
    private int status;
    private int errorCode;
    private String message;

    public CommonServerError(String detail) {
        super(detail);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Prefers the message set by setMessage: new CommonServerError("d") reports "d" until
     * setMessage("x") is called, and "x" after that.
     */
    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }
}
