/*
 * Implements the launch-time service without doing any real work. Runnables passed to
 * runWithDeviceActivate, launchLegacy and launchWithAppInfo run at once, most checks report false
 * through their callbacks, and every setter, splash property method, lifecycle hook and widget
 * operation does nothing. Queries answer false, with isNetworkAvailable the sole true, and string
 * getters return null except getWidgetTitle, getDefaultText and getWidgetLabel, which return an
 * empty string. No fields exist, so setters leave the matching getters unchanged: after
 * setColdStart(true), isColdStart() still returns false.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.app.Activity;
import android.content.Context;

import com.syvetor.basis.callback.BiCallback;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.main.config.RemoteConfig;
import com.syvetor.basis.componentprovider.syh.bean.AdParams;
import com.syvetor.basis.componentprovider.web.WebBridge;

import org.json.JSONObject;

public class YYWEmptyService implements IYYWService {
    /**
     * initialize, getProviderName, getProviderState, getWidgetUpdateContent and init are not
     * declared in IYYWService, so they come from IBasicIProvider or its parents.
     */
    @Override
    public void initialize() {

    }

    @Override
    public boolean isLaunchFromBackground() {
        return false;
    }

    @Override
    public String getLaunchPath() {
        return null;
    }

    /**
     * The flag and the activity are ignored; runnable must be non-null because it runs directly on
     * the calling thread before this returns.
     */
    @Override
    public void runWithDeviceActivate(boolean isFirstDeviceActivate, Activity activity, Runnable runnable) {
        runnable.run();
    }

    @Override
    public void checkPrivacyState(Callback<Boolean> commonRunnable) {
        // A null callback is tolerated; a non-null one receives false synchronously.
        if (commonRunnable != null) {
            commonRunnable.onResult(false);
        }
    }

    /**
     * runnable must be non-null; it runs at once.
     */
    @Override
    @Deprecated
    public void launchLegacy(Activity activity, Runnable runnable) {
        runnable.run();
    }

    /**
     * Unlike runWithDeviceActivate, a null callback is allowed here and is simply skipped.
     */
    @Override
    public void launchWithAppInfo(Activity activity, RemoteConfig appInfoBean, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public boolean isSplashEnabled() {
        return false;
    }

    @Override
    public void setClickType(int clickBeanType) {

    }

    @Override
    public boolean isDialogShowing() {
        return false;
    }

    @Override
    public void checkScene(String activityScene, Callback<Boolean> callback) {

    }

    /**
     * callback must be non-null; the isColdStartUp argument does not affect the false it receives.
     */
    @Override
    public void checkColdStart(boolean isColdStartUp, Callback<Boolean> callback) {
        callback.onResult(false);
    }

    @Override
    public boolean isColdStart() {
        return false;
    }

    @Override
    public void setColdStart(boolean isColdStartUp) {

    }

    /**
     * Returns an empty string rather than null, so callers may use it as a title without a null
     * check.
     */
    @Override
    public String getWidgetTitle() {
        return "";
    }

    @Override
    public boolean isFirstAppStart() {
        return false;
    }

    @Override
    public void setFirstAppStart(boolean isFirstAppStart) {

    }

    @Override
    public void checkAppStart(Callback<Boolean> callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    /**
     * Returns null; callers that key anything on the provider name must handle it.
     */
    @Override
    public String getProviderName() {
        return null;
    }

    /**
     * callback must be non-null; isFirstAppStart does not affect the false it receives.
     */
    @Override
    public void checkFirstStart(boolean isFirstAppStart, Callback<Boolean> callback) {
        callback.onResult(false);
    }

    /**
     * callback must be non-null; it receives false synchronously.
     */
    @Override
    public void checkDeviceState(Callback<Boolean> callback) {
        callback.onResult(false);
    }

    @Override
    public boolean isPrivacyAccepted() {
        return false;
    }

    @Override
    public void setAppInfo(RemoteConfig appInfoBean) {

    }

    @Override
    public void showAgreement() {

    }

    @Override
    public void updateSplashProperties(JSONObject splashScreenProperties) {

    }

    @Override
    public void parseSplashConfig(JSONObject splashScreenProperties) {

    }

    @Override
    public void setSplashProperties(JSONObject splashScreenProperties) {

    }

    @Override
    public void updateSplashStyle(JSONObject splashScreenProperties) {

    }

    /**
     * Returns null, so callers must check before using the web bridge.
     */
    @Override
    public WebBridge getWebConfig() {
        return null;
    }

    @Override
    public void handleSplashClick(JSONObject splashScreenProperties) {

    }

    @Override
    public void reportSplashProperties(JSONObject splashScreenProperties) {

    }

    @Override
    public void showSplashAd(Activity activity) {

    }

    @Override
    public String getSplashUrl() {
        return null;
    }

    @Override
    public String getSplashImagePath() {
        return null;
    }

    @Override
    public void logSplashEvent(JSONObject splashScreenProperties) {

    }

    /**
     * Returns -1, not 0 like getSplashDelay; callers doing arithmetic with it must allow a
     * negative value.
     */
    @Override
    public long getSplashDuration() {
        return -1;
    }

    @Override
    public void clearSplashCache() {

    }

    @Override
    public String getDefaultText() {
        return "";
    }

    @Override
    public void updateCustomConfig(JSONObject jsonObject) {

    }

    @Override
    public void resetState() {

    }

    @Override
    public void scheduleEntry(String activityEntry, long delay) {

    }

    @Override
    public void startUpdate() {

    }

    @Override
    public boolean isUpdateRequired() {
        return false;
    }

    @Override
    public void prepareSplash() {

    }

    @Override
    public boolean isMainActivity(Activity mainActivity) {
        return false;
    }


    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void preloadResources() {

    }

    @Override
    public void setAdParams(AdParams myDeviceActivateBean) {

    }

    @Override
    public void refreshSplash() {

    }

    @Override
    public boolean isSplashDisplayed() {
        return false;
    }

    @Override
    public void dismissSplash() {

    }

    @Override
    public int getSplashDelay() {
        return 0;
    }

    @Override
    public void applySplashProperties(JSONObject splashScreenProperties) {

    }

    @Override
    public String getEntryName() {
        return null;
    }

    /**
     * Both values passed to the BiCallback are false; a null callback is skipped.
     */
    @Override
    public void checkDoubleState(BiCallback<Boolean, Boolean> callback) {
        if (callback != null) {
            callback.onResult(false, false);
        }
    }

    @Override
    public void stopSplashTimer() {

    }

    /**
     * Returns false and never runs runnable, so in that case the caller must continue its own
     * flow.
     */
    @Override
    public boolean tryShowSplash(Activity activity, Runnable runnable) {
        return false;
    }

    @Override
    public void addWidget(Context context, int appWidgetType, String activityEntry, boolean addCustomWidget) {

    }

    @Override
    public void onAppStart() {

    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public boolean isFirstLaunch() {
        return false;
    }

    @Override
    public boolean isTimerRunning() {
        return false;
    }

    @Override
    public void recordType(String type) {

    }

    @Override
    public int getProviderState() {
        return 0;
    }

    @Override
    public void recordEvent(String type) {

    }

    /**
     * The only boolean query here that returns true, so code that checks it first goes ahead.
     */
    @Override
    public boolean isNetworkAvailable() {
        return true;
    }

    @Override
    public void saveSplashConfig(JSONObject splashScreenProperties) {

    }

    @Override
    public void mergeSplashProperties(JSONObject splashScreenProperties) {

    }

    /**
     * Returns false for every type, so callers that check it before addWidget will skip adding.
     */
    @Override
    public boolean isWidgetSupportedFor(Context context, int appWidgetType, boolean isCustomWidget) {
        return false;
    }

    @Override
    public void unregisterReceiver() {

    }

    @Override
    public void disableSplash() {

    }

    @Override
    public boolean isNightMode() {
        return false;
    }

    @Override
    public boolean isPositionEnabled(String position) {
        return false;
    }

    @Override
    public boolean shouldUseWx(boolean useWX) {
        return false;
    }

    @Override
    public void removeWidget(int appWidgetType) {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void showPrivacyDialog(Activity activity) {

    }

    /**
     * Returns an empty string for every widget type, matching getWidgetTitle.
     */
    @Override
    public String getWidgetLabel(int appWidgetType) {
        return "";
    }

    /**
     * Returns null, unlike the widget title and label getters, which return an empty string.
     */
    @Override
    public String getWidgetUpdateContent() {
        return null;
    }

    @Override
    public void clearAllData() {

    }

    @Override
    public void startService() {

    }
}
