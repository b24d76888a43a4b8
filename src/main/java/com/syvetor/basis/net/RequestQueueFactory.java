/*
 * Provides one process-wide Volley RequestQueue. The queue is built on the first call, with a disk
 * cache in the app cache directory's volley folder and an HttpURLConnection stack, and is started
 * at once.
 */
package com.syvetor.basis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class RequestQueueFactory {
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two first calls can't build and start two queues. The context is used
     * only on that first call; later arguments are ignored.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
