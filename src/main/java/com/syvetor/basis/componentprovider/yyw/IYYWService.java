/*
 * Declares launch-time operations: privacy and device-activation checks, splash screen setup and
 * display, cold-start and first-start flags, Activity lifecycle hooks, and home-screen widget add
 * and remove. Most checks report through a Callback or BiCallback, while several launch methods
 * take a Runnable that carries on the caller's flow once the step is done. Splash handling takes
 * JSONObject properties through several update, parse, set, merge and save methods, plus getters
 * for its URL, image path, duration and delay. Further members are inherited through
 * IBasicIProvider, and YYWEmptyService is the shown no-op implementation.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.app.Activity;
import android.content.Context;

import com.syvetor.basis.callback.BiCallback;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.IBasicIProvider;
import com.syvetor.basis.componentprovider.main.config.RemoteConfig;
import com.syvetor.basis.componentprovider.syh.bean.AdParams;
import com.syvetor.basis.componentprovider.web.WebBridge;

import org.json.JSONObject;

public interface IYYWService extends IBasicIProvider {

    boolean isLaunchFromBackground();

    String getLaunchPath();

    /**
     * runnable carries the caller's next step; the no-op implementation runs it at once, so
     * callers must cope with it running synchronously.
     */
    void runWithDeviceActivate(boolean deviceActivate, Activity activity, Runnable runnable);

    void checkPrivacyState(Callback<Boolean> commonRunnable);

    @Deprecated
    void launchLegacy(Activity act, Runnable runnable);

    void launchWithAppInfo(Activity activity, RemoteConfig remoteConfig, Runnable runnable);

    boolean isSplashEnabled();

    void setClickType(int clickBeanType);

    boolean isDialogShowing();

    void checkScene(String callScene, Callback<Boolean> commonRunnable);

    void checkColdStart(boolean isResultBack, Callback<Boolean> commonRunnable);

    boolean isColdStart();

    /**
     * isColdStart and setColdStart, like isFirstAppStart and setFirstAppStart below, form getter
     * and setter pairs for a launch flag.
     */
    void setColdStart(boolean isColdStart);

    String getWidgetTitle();

    boolean isFirstAppStart();

    void setFirstAppStart(boolean isFirstAppStart);

    void checkAppStart(Callback<Boolean> commonRunnable);

    void checkFirstStart(boolean isFirstStart, Callback<Boolean> commonRunnable);

    void checkDeviceState(Callback<Boolean> commonRunnable);

    boolean isPrivacyAccepted();

    void setAppInfo(RemoteConfig appInfoBean);

    void showAgreement();

    void updateSplashProperties(JSONObject properties);

    void parseSplashConfig(JSONObject properties);

    void setSplashProperties(JSONObject properties);

    void updateSplashStyle(JSONObject properties);

    WebBridge getWebConfig();

    void handleSplashClick(JSONObject properties);

    void reportSplashProperties(JSONObject properties);

    void showSplashAd(Activity activity);

    String getSplashUrl();

    String getSplashImagePath();

    void logSplashEvent(JSONObject properties);

    long getSplashDuration();

    void clearSplashCache();

    String getDefaultText();

    void updateCustomConfig(JSONObject properties);

    /**
     * 清理配置
     */
    void resetState();

    /**
     * 延迟入口
     */
    void scheduleEntry(String activityEntry, long delay);

    /**
     * 进行更新
     */
    void startUpdate();

    /**
     * 是否需要更新
     */
    boolean isUpdateRequired();

    /**
     * app开启前提前准备
     */
    void prepareSplash();

    boolean isMainActivity(Activity activity);


    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);


    void onActivityPaused(Activity activity);

    void preloadResources();

    void setAdParams(AdParams adParams);

    void refreshSplash();

    /**
     * 返回广告配置的是否有启动页展示
     * */
    boolean isSplashDisplayed();

    void dismissSplash();

    int getSplashDelay();

    void applySplashProperties(JSONObject properties);

    /**
     * 获取入口名称
     */
    String getEntryName();

    /**
     * The BiCallback receives two Boolean results in one call; the no-op implementation passes
     * false for both.
     */
    void checkDoubleState(BiCallback<Boolean, Boolean> commonRunnable);

    void stopSplashTimer();

    /**
     * In the no-op implementation this returns false without running callback, so callers must
     * then continue by themselves.
     */
    boolean tryShowSplash(Activity activity, Runnable callback);

    // widget操作
    /**
     * 添加widget
     */
    void addWidget(Context context, int type, String identification, boolean useDynamicWidget);

    void onAppStart();

    boolean isAdEnabled();

    boolean isFirstLaunch();

    boolean isTimerRunning();

    void recordType(String type);

    void recordEvent(String type);

    boolean isNetworkAvailable();

    void saveSplashConfig(JSONObject properties);

    void mergeSplashProperties(JSONObject properties);

    /**
     * Takes the same type int and dynamic-widget flag as addWidget.
     */
    boolean isWidgetSupportedFor(Context context, int tyoe, boolean useDynamicWidget);

    void unregisterReceiver();

    void disableSplash();

    boolean isNightMode();

    boolean isPositionEnabled(String position);

    boolean shouldUseWx(boolean forceWx);

    void removeWidget(int widgetType);

    void showPrivacyDialog(Activity activity);

    String getWidgetLabel(int type);

    void clearAllData();

    void startService();

}
