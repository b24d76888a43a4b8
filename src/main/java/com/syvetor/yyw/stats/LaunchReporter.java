/*
 * Sends an app-launch event to AnalyticsTracker that combines the entry and cold-start state from
 * AppEntryManager, a splash path translated through RemoteConfig, the cached start count from
 * WidgetCacheStore and an optional pull source. resolvePullSource has to run before reportLaunch
 * for its source to be attached. pendingSource is cleared after an event is sent and when the
 * splash class matches the skip key, but it is kept when the report switch is off.
 */
package com.syvetor.yyw.stats;

import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.ad.RemoteConfig;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.bean.AppStartRecord;
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.manger.AppEntryManager;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;

import org.json.JSONObject;

/**
 * APP启动埋点上报
 */
public class LaunchReporter {

    private static boolean fromSystemPermissionPage;
    /**
     * Set by resolvePullSource (or any caller, being public) and attached to the next launch event
     * only.
     */
    public static String pendingSource;

    /**
     * 根据上报开关决定是否上报。
     */
    public static void reportLaunch(JSONObject splashScreenProperties) {
        // With reporting off the method returns before anything else, leaving pendingSource and
        // the open count untouched.
        if (!AbTestManager.getInstance().isReportEnabled()) {
            return;
        }
        // A launch whose splash class name equals the RemoteConfig-translated key is dropped along
        // with its pending source; null properties skip this check.
        if (splashScreenProperties != null) {
            String className = splashScreenProperties.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            String spKey = RemoteConfig.getInstance().translate(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (spKey.equals(className)) {
                pendingSource = null;
                return;
            }
        }
        // The open count is recorded only for launches that pass both checks above.
        WidgetCacheStore.recordOpenCount();
        JSONObject properties = new JSONObject();
        // Any exception is swallowed, so a partially filled map is still tracked.
        try {
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppEntryManager.getInstance().getOpenAppEntry());
            boolean isColdStart = AppEntryManager.getInstance().isColdStartUp();
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isColdStart);
            String tag;
            if (isColdStart) {
                tag = CustomSplashPositionUtil.Companion.getInstance().getSplashImagePath();
            } else {
                tag = CustomSplashPositionUtil.Companion.getInstance().getSplashImagePath();
            }
            // The translated splash tag is stored under two property keys.
            String translatedTag = RemoteConfig.getInstance().translate(tag);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), translatedTag);
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), translatedTag);
            // The source key is added only when a non-empty source is waiting.
            if (!TextUtils.isEmpty(pendingSource)) {
                properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), pendingSource);
            }
            AppStartRecord appStartRecord = WidgetCacheStore.getOpenAppCache();
            // The start count is omitted when no cached record exists.
            if (appStartRecord != null) {
                properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), appStartRecord.todayStartCount);
            }
        } catch (Exception e) {
        }
        AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), properties);
        // Cleared after tracking so a source counts for a single launch.
        pendingSource = null;
        if (DebugConfig.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    public static void setFromSystemPermissionPage(boolean from) {
        fromSystemPermissionPage = from;
    }

    /**
     * Checks run in order and the first match wins: a WeChat pull with WeChat installed, then
     * Funtouch, HarmonyOS and EMUI, each only with overlay permission, else a fallback source; for
     * example, wxPull false on HarmonyOS with overlay permission gives the third source.
     */
    public static void resolvePullSource(boolean wxPull) {
        String source;
        if (wxPull && AppContextHolder.isWeixinInstalled(AppContextHolder.getContext())) {
            source = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (DeviceInfo.isFuntouchOs() && Settings.canDrawOverlays(AppContextHolder.getContext())) {
            source = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (DeviceInfo.isHarmonyOs() && Settings.canDrawOverlays(AppContextHolder.getContext())) {
            source = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (DeviceInfo.isEmuiOs() && Settings.canDrawOverlays(AppContextHolder.getContext())) {
            source = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            source = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        pendingSource = source;
    }


}
