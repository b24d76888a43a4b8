/*
 * Mutable bundle of what one ad load needs: context, position id, container, listener, extras and
 * flags, all set through setters and read by popups. Several accessors have names that differ from
 * the fields they use, so go by the field each one reads or writes.
 */
package com.syvetor.basis.componentprovider.syh.bean;

import android.content.Context;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.popup.AdListener;

import org.json.JSONObject;

public class AdRequest {
    private Context context;
    private String positionId;
    private ViewGroup container;
    /**
     * May be null, which is why NoAdPopup checks for a listener before it reports a failure.
     */
    private AdListener listener;
    private JSONObject extras;
    private String source;
    private String appId;
    private String type;
    private boolean enabled;
    private boolean exitDialogShowing;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the value stored by setPositionId.
     */
    public String getPlacementId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public AdListener getListener() {
        return listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /**
     * Returns the value stored by setSource.
     */
    public String getSourceId() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the flag stored by setEnabled, not the one stored by setExitDialogShowing.
     */
    public boolean isExitDialogEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExitDialogShowing(boolean exitDialogShowing) {
        this.exitDialogShowing = exitDialogShowing;
    }
}
