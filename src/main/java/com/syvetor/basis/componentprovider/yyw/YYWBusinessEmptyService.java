/*
 * Implements the business service with no behaviour: every query answers false, null or 0, each
 * method that takes a callback reports false or null through it before returning, and the void
 * maintenance methods do nothing. isAvailable returns false, so callers that check it first skip
 * the service.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.content.ComponentName;
import android.content.Context;

import com.syvetor.basis.bean.WidgetTypeBean;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.view.ClickableLayer;

import java.util.Map;

import org.json.JSONObject;

public class YYWBusinessEmptyService implements IYYWBusinessService {
    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * init comes from ARouter's IProvider, and this implementation keeps no Context.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * callback must be non-null; it is invoked synchronously with false.
     */
    @Override
    public void queryBusinessState(Callback<Boolean> callback) {
        callback.onResult(false);
    }

    @Override
    public void refreshBusinessState() {

    }

    @Override
    public void loadConfig(Callback<ClickableLayer> callback) {
        // Unlike the other callback methods here, this one accepts a null callback; a non-null one
        // receives a null ClickableLayer.
        if (callback != null){
            callback.onResult(null);

        }
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void clearCache() {
    }

    /**
     * jsonObject is ignored; callback must be non-null and receives false.
     */
    @Override
    public void submitData(JSONObject jsonObject, Callback<Boolean> callback) {
        callback.onResult(false);
    }

    @Override
    public boolean isActionAllowed(String action) {
        return false;
    }

    @Override
    public boolean isTypeSupported(String type) {
        return false;
    }

    @Override
    public void recordEntry(String activityEntry) {

    }

    @Override
    public void checkActivityEntry(String activityEntry, Callback<Boolean> callback) {
        callback.onResult(false);
    }

    /**
     * The entry name and needLoopStyleToAdd are ignored; the callback always gets false and must
     * be non-null.
     */
    @Override
    public void createShortcut(String activityEntry, boolean needLoopStyleToAdd,Callback<Boolean> callback) {
        callback.onResult(false);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isTrialActive() {
        return false;
    }

    @Override
    public boolean isVipUser() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getLegacyToken() {
        return null;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getSessionToken() {
        return null;
    }

    /**
     * runnable must be non-null and receives a null account id.
     */
    @Override
    public void fetchAccountId(Callback<String> runnable) {
        runnable.onResult(null);
    }

    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isNewUser() {
        return false;
    }

    @Override
    public boolean isEntryAllowed(String activityEntry) {
        return false;
    }

    @Override
    public boolean isEntryEnabled(String activityEntry) {
        return false;
    }

    @Override
    public boolean isSplashShown() {
        return false;
    }


    /**
     * Returns null rather than an empty map, so callers that iterate must check first.
     */
    @Override
    public Map<Integer, WidgetTypeBean> getWidgetTypes() {
        return null;
    }

    /**
     * Returns null for every type and Context.
     */
    @Override
    public ComponentName getWidgetComponent(Context context, int appWidgetType) {
        return null;
    }


}
