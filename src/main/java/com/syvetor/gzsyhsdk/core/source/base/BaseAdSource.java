/*
 * Base for ad sources: subclasses name their source type, start loading from a LoadParams bundle
 * that carries a LoadListener, and call setReady once done. The ready flag is volatile so a value
 * set on one thread is seen by isReady on another; reset clears it again.
 */
package com.syvetor.gzsyhsdk.core.source.base;

import android.app.Activity;
import android.content.Context;

import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

public abstract class BaseAdSource {

    private volatile boolean ready = false;

    protected void reset() {
        ready = false;
    }

    public void setReady() {
        this.ready = true;
    }

    public abstract GZSourceType getSourceType();

    public void onResume(Activity activity) {
    }

    public abstract void load(LoadParams params);


    public boolean isReady() {
        return ready;
    }


    public static class LoadParams {
        public String adPosId;
        public Context context;
        public LoadListener listener;
    }

    /**
     * CODE_OK is 0 and ERROR_UNKNOWN is -1, codes an implementation can pass to fail.
     */
    public interface LoadListener {
        int ERROR_UNKNOWN = -1;
        int CODE_OK = 0;

        void success();

        void fail(int code, String msg);
    }
}
