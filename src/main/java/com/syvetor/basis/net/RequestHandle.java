/*
 * Wraps a Volley request that has already been added to a queue and exposes it through the public
 * final field request.
 */
package com.syvetor.basis.net;

import com.android.volley.Request;

/**
 * 已加入队列的请求.
 */
public class RequestHandle {
    public final Request<?> request;

    private RequestHandle(Request<?> request) {
        this.request = request;
    }

    public static RequestHandle wrap(Request<?> request) {
        return new RequestHandle(request);
    }
}
