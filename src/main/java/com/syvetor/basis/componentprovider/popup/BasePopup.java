/*
 * Wraps the AdRequest given at construction and leaves loading, showing and the activity lifecycle
 * callbacks to subclasses. Listeners are not stored on the popup but passed straight to the host
 * request, and getHost returns that same host.
 */
package com.syvetor.basis.componentprovider.popup;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;

import org.json.JSONObject;

public abstract class BasePopup {
    private final AdRequest host;
    
    public BasePopup(AdRequest host) {
        this.host = host;
    }


    public void addListener(AdListener adListener) {
        host.setListener(adListener);
    }
    
    public AdRequest getHost() {
        return host;
    }

    public abstract void show();

    public abstract void preload();

    public abstract void destroy();

    public abstract AdInfo2 getConfig();

    public abstract void onPause();

    public abstract void onResume(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void load();

    public abstract void requestData(Callback<JSONObject> callback);

    /**
     * Takes a host for each call, separate from the one fixed at construction, which getHost keeps
     * returning.
     */
    public abstract void showWithHost(Activity activity, @NonNull AdRequest host);

    public abstract boolean isReady();

    public abstract void onRefresh();

    public abstract void release();
}
