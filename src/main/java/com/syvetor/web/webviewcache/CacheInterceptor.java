/*
 * OkHttp interceptor that reads a request header holding a GZCacheType ordinal, sends the request
 * unchanged, and then adjusts the response according to that value. NORMAL passes the response
 * through as it is, and GZ_REVIEW_FORCE removes two headers and sets a third. Any other value, or
 * no header at all, returns an unmodified rebuilt copy.
 */
package com.syvetor.web.webviewcache;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cacheHeader = request.header(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        Response originalResponse = chain.proceed(request);
        // The value is matched as a decimal ordinal string, so reordering the GZCacheType
        // constants changes which header values match: "1" matches whichever constant has ordinal
        // 1.
        if (!TextUtils.isEmpty(cacheHeader) && String.valueOf(GZCacheType.NORMAL.ordinal()).equals(cacheHeader)) {
            return originalResponse;
        } else if (!TextUtils.isEmpty(cacheHeader) && String.valueOf(GZCacheType.GZ_REVIEW_FORCE.ordinal()).equals(cacheHeader)) {
            return originalResponse.newBuilder()
                    .removeHeader(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                    .removeHeader(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                    .header(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                    .build();

        } else {
            return originalResponse.newBuilder().build();
        }

    }
}
