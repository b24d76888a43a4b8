/*
 * Contract that the main business module implements and ComponentManager fetches by path with a
 * cast. It groups splash ad callbacks, window setup, main-activity lifecycle hooks, privacy and
 * permission steps, and enter and exit checks. It also has JSON info handlers, feature switches,
 * and getters for callbacks that other parts share. SensorMainBusinessService implements the
 * splash, lifecycle, privacy and app-info members and leaves the rest abstract.
 */
package com.syvetor.basis.componentprovider.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.main.callback.ActionCallback2;
import com.syvetor.basis.componentprovider.main.callback.ResultCallback;
import com.syvetor.basis.componentprovider.main.callback.StepListener;
import com.syvetor.basis.componentprovider.main.config.RemoteConfig;
import com.syvetor.basis.componentprovider.syh.bean.AdParams;
import com.syvetor.basis.componentprovider.web.callback.JsonCallback;
import com.syvetor.debugtool.model.DebugModel;

import org.json.JSONObject;

/**
 * The home page business service, routed at /main_business/service/main.
 */
public interface IMainBusinessService extends IProvider {

    /**
     * Receives the fragment from loadMainFragment through a callback instead of a return value;
     * createMainFragment is the direct form.
     */
    interface FragmentCallback {
        void onFragmentCreated(LayoutBaseFragment fragment);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSplashActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * In the sensor base, each splash callback merges the stored splash properties with its own
     * JSON before it reports.
     */
    void onSplashAdShow(JSONObject json);

    void onSplashAdClose(JSONObject json);

    void onSplashAdFail(JSONObject json);

    /**
     * In the sensor base, properties passed here are kept and added to every later splash event.
     */
    void updateSplashProperties(JSONObject properties);

    void dismissSplash();

    void preloadResources();

    void setupSplashWindow(Activity activity);

    void setupMainWindow(Activity activity);

    boolean isMainActivity(Activity activity);

    /**
     * The sensor base returns the same PageManager on each call for one service instance.
     */
    PageManager getPageManager();

    /**
     * The sensor base parses a response into RemoteConfig for onDataReady; a failure sends a
     * message, possibly null, to onResult.
     */
    void requestAppInfo(ResultCallback callback);

    void onMainCreate(Activity activity, Bundle savedInstanceState);

    void onMainIntent(Activity activity, Intent intent);

    void onMainShow(Activity activity);

    void onMainResume(Activity activity);

    void onMainPause(Activity activity);

    void onMainDestroy();

    void onDailyVisit(Activity activity);

    void onPrivacyAgreed(String source);

    void setPrivacyState(boolean agreed);

    boolean getPrivacyState();

    boolean hasAgree();

    void checkPermission(StepListener step);

    void checkBeforeEnter(Activity activity, Runnable callback);

    /**
     * Takes a Runnable to continue the exit; the empty fallback service runs it at once.
     */
    void checkBeforeExit(Activity activity, Runnable callback);

    boolean handleBackPressed(Activity activity);

    boolean handleScheme(String scheme);

    /**
     * Takes the RemoteConfig type that requestAppInfo produces.
     */
    void loadMainFragment(Activity activity, RemoteConfig config, FragmentCallback callback);

    LayoutBaseFragment createMainFragment(RemoteConfig config);

    void showTabGuide(Activity activity, Runnable tabShowListener, Runnable customTabShowListener);

    void openPage(Activity activity);

    void openWebLink();

    void showAd(AdParams adParams);

    void handleRewardInfo(JSONObject json);

    void handleWithdrawInfo(JSONObject json);

    void handleUserInfo(JSONObject json);

    void handleTaskInfo(JSONObject json);

    void handleConfigInfo(JSONObject json);

    void handleGameInfo(JSONObject json);

    void handlePushInfo(JSONObject json);

    void resetData();

    void initChannel();

    String getChannel();

    String getProductId();

    String getAppName();

    String getVersionName();

    String getDeviceId();

    boolean isAuditMode();

    boolean isNaturalUser();

    boolean isGuideEnabled();

    boolean isSignInEnabled();

    boolean isWithdrawEnabled();

    boolean isWidgetEnabled();

    boolean isTabBarEnabled();

    boolean hasRequestSucceed();

    boolean checkFlutter();

    /**
     * Boxed Boolean, so null is possible besides true and false; the same holds for
     * isNotificationEnabled.
     */
    Boolean isMusicEnabled();

    Boolean isNotificationEnabled();

    JsonCallback getWebCallback();

    ActionCallback2 getActionCallback();

    Callback<Boolean> getLoginCallback();

    DebugModel getDebugModel();
}
