/*
 * Base for API callers: the constructor stores the context and takes the shared request queue from
 * RequestQueueFactory, and each subclass names its service path.
 */
package com.syvetor.basis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.syvetor.basis.net.constants.Constants;

/**
 * 接口请求的基类: 持有上下文与请求队列, 子类给出服务名.
 */
public abstract class BaseNetRequest {
    protected Context context;
    protected RequestQueue requestQueue;
    /**
     * Subclasses may read this secondary key or replace it.
     */
    protected String fallbackSecret = Constants.KEY_SECONDARY;

    protected BaseNetRequest(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueFactory.getRequestQueue(context);
    }

    protected abstract String getServiceName();
}
