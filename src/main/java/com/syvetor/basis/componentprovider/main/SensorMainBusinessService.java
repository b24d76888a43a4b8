/*
 * Abstract main service that implements the splash, lifecycle, privacy and app-info members and
 * leaves the rest to subclasses. Splash properties build up in one JSON object across
 * updateSplashProperties calls. Each splash event merges that object first and its own JSON after
 * it into a new object before reporting. Dismissing the splash is done through an EventBus post.
 * preloadResources reaches the ad provider only when an activity is on top.
 */
package com.syvetor.basis.componentprovider.main;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.callback.ResultCallback;
import com.syvetor.basis.componentprovider.main.config.RemoteConfig;
import com.syvetor.basis.event.SplashEvent;
import com.syvetor.basis.statistics.AppEventReporter;
import com.syvetor.main.MainActivity;
import com.syvetor.main.api.ServerApi;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Main service base that reports the splash and home page lifecycle to the analytics tracker.
 */
public abstract class SensorMainBusinessService implements IMainBusinessService {

    /**
     * Kept for the service's life; nothing in this class clears it, so keys added once go with
     * every later splash event.
     */
    private final JSONObject splashProperties = new JSONObject();
    private final PageManager pageManager = new PageManager();

    private JSONObject withSplashProperties(JSONObject json) {
        // A new object for each event, so an event's own fields never leak into the stored
        // properties.
        JSONObject properties = new JSONObject();
        AppEventReporter.mergeProperties(properties, splashProperties);
        AppEventReporter.mergeProperties(properties, json);
        return properties;
    }

    @Override
    public void onSplashAdShow(JSONObject json) {
        AppEventReporter.reportSplashStart(withSplashProperties(json));
    }

    @Override
    public void onSplashAdClose(JSONObject json) {
        AppEventReporter.reportSplashComplete(withSplashProperties(json));
    }

    @Override
    public void onSplashAdFail(JSONObject json) {
        AppEventReporter.reportSplashSkip(withSplashProperties(json));
    }

    @Override
    public void updateSplashProperties(JSONObject properties) {
        // Merges into the stored object itself, unlike withSplashProperties, so the change lasts.
        AppEventReporter.mergeProperties(splashProperties, properties);
    }

    @Override
    public void dismissSplash() {
        // Posts a SplashEvent on the default EventBus; whichever subscriber receives it does the
        // dismissing.
        EventBus.getDefault().post(new SplashEvent());
    }

    @Override
    public void preloadResources() {
        Activity activity = ActivityUtils.getTopActivity();
        // Without a top activity nothing is preloaded, and nothing here retries.
        if (activity != null) {
            ComponentManager.getInstance().getAdProvider().preloadAd(activity);
        }
    }

    @Override
    public boolean isMainActivity(Activity activity) {
        // Only MainActivity and its subclasses count as the main activity.
        return activity instanceof MainActivity;
    }

    @Override
    public PageManager getPageManager() {
        return pageManager;
    }

    @Override
    public void requestAppInfo(ResultCallback callback) {
        // An exception thrown while building or sending the request is turned into onResult with
        // its message, which may be null, the same outcome as a request error.
        try {
            ServerApi.getInstance().requestAppInfo(
                    response -> callback.onDataReady(JSON.parseObject(response.toString(), RemoteConfig.class)),
                    error -> callback.onResult(error.getMessage()));
        } catch (Exception e) {
            callback.onResult(e.getMessage());
        }
    }

    @Override
    public void onMainResume(Activity activity) {
        // Resume reports foreground, pause hands off to the reporter's onPause, and destroy
        // reports close.
        AppEventReporter.reportForeground();
    }

    @Override
    public void onMainPause(Activity activity) {
        AppEventReporter.onPause();
    }

    @Override
    public void onMainDestroy() {
        AppEventReporter.reportClose();
    }

    @Override
    public void onPrivacyAgreed(String source) {
        // Reports true for any source.
        AppEventReporter.reportPermissionA(true);
    }
}
