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

public interface IMainBusinessService extends IProvider {

    interface FragmentCallback {
        void onFragmentCreated(LayoutBaseFragment fragment);
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onSplashAdShow(JSONObject json) {
    }

    default boolean isAuditMode() {
        return false;
    }

    default void setupSplashWindow(Activity activity) {
    }

    default void setPrivacyState(boolean flag) {
    }

    default void handleRewardInfo(JSONObject json) {
    }

    default boolean isGuideEnabled() {
        return false;
    }

    default void checkPermission(StepListener step) {
    }

    default String getProductId() {
        return null;
    }

    default boolean isNaturalUser() {
        return false;
    }

    default String getDeviceId() {
        return null;
    }

    default void handleWithdrawInfo(JSONObject json) {
    }

    default String getAppName() {
        return null;
    }

    default boolean handleScheme(String scheme) {
        return false;
    }

    default void onSplashAdFail(JSONObject json) {
    }

    default void onMainCreate(Activity activity, Bundle savedInstanceState) {
    }

    default void handleUserInfo(JSONObject json) {
    }

    default void handleTaskInfo(JSONObject json) {
    }

    default void onMainIntent(Activity activity, Intent intent) {
    }

    default boolean getPrivacyState() {
        return false;
    }

    default void openWebLink() {
    }

    default JsonCallback getWebCallback() {
        return null;
    }

    default void onMainResume(Activity activity) {
    }

    default void resetData() {
    }

    default void checkBeforeExit(Activity activity, Runnable callback) {
        callback.run();
    }

    default void initChannel() {
    }

    default String getChannel() {
        return null;
    }

    default DebugModel getDebugModel() {
        return null;
    }

    default void onMainShow(Activity activity) {
    }

    default void loadMainFragment(Activity context, RemoteConfig config, FragmentCallback fragmentCallback) {
    }

    default void showTabGuide(Activity activity, Runnable tabShowListener, Runnable customTabShowListener) {
    }

    default boolean handleBackPressed(Activity context) {
        return false;
    }

    default boolean hasAgree() {
        return false;
    }

    default ActionCallback2 getActionCallback() {
        return null;
    }

    default Boolean isMusicEnabled() {
        return null;
    }

    default boolean hasRequestSucceed() {
        return false;
    }

    default LayoutBaseFragment createMainFragment(RemoteConfig config) {
        return null;
    }

    default boolean isSignInEnabled() {
        return false;
    }

    default void handleConfigInfo(JSONObject json) {
    }

    default void onMainPause(Activity activity) {
    }

    default boolean checkFlutter() {
        return false;
    }

    default String getVersionName() {
        return null;
    }

    default void handleGameInfo(JSONObject json) {
    }

    default void onDailyVisit(Activity context) {
    }

    default boolean isWithdrawEnabled() {
        return false;
    }

    default boolean isWidgetEnabled() {
        return false;
    }

    default void openPage(Activity activity) {
    }

    default boolean isTabBarEnabled() {
        return false;
    }

    default void handlePushInfo(JSONObject json) {
    }

    default void onMainDestroy() {
    }

    default void setupMainWindow(Activity activity) {
    }

    default void checkBeforeEnter(Activity activity, Runnable callback) {
        callback.run();
    }

    default void onPrivacyAgreed(String sst) {
    }

    default Boolean isNotificationEnabled() {
        return null;
    }

    default Callback<Boolean> getLoginCallback() {
        return null;
    }

    default void onSplashActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onSplashAdClose(JSONObject json) {
    }

    default void showAd(AdParams adParams) {
    }

    default void dismissSplash() {
    }

    default void preloadResources() {
    }

    default void updateSplashConfig(JSONObject json) {
    }

    default boolean isMainActivity(Activity activity) {
        return false;
    }

    default void requestAppInfo(ResultCallback callback) {
        callback.onResult(null);
    }

}
