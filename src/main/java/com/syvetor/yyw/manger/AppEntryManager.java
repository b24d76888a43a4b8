/*
 * Decides which splash-screen values to use for each way the app can be opened, and records when
 * the app goes to the background and comes back. An entry tag goes into
 * handleOpenAppEntry/openAppEntryAuto, which ask RemoteConfigManager asynchronously, or into
 * updateOpenAppEntry, which works at once. updateOpenAppEntry uses applySplashConfigWithParams
 * when remote splash parameters exist and applySplashConfig when they don't. Both write four
 * values (image path, position, source, target) into the CustomSplashPositionUtil singleton, and
 * some branches first copy the old values into AutoPullUpManager. The fields openAppEntry,
 * coldStartUp, lastPauseTime, lastBackgroundTime and firstLaunchPending are shared by the
 * broadcast receiver and by the pause/resume methods. The expected order is recordPauseTime when
 * the app leaves, then resumeIfRecent or onEntryResumed when it returns.
 */
package com.syvetor.yyw.manger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.syvetor.basis.appconfig.SplashConfig;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.yyw.splash.SplashConfigValues;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 打开应用入口管理
 */
public class AppEntryManager {
    /**
     * Decoded once when the class is initialised and exposed as a public constant for other code.
     */
    public static final String OPEN_APP_TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * The receiver built and registered in the constructor on the context from AppContextHolder.
     * The singleton holds the reference, so the receiver lives as long as the instance.
     */
    private BroadcastReceiver receiver;

    /**
     * The entry tag from the most recent handleOpenAppEntry or updateOpenAppEntry call. The
     * constructor's call sets it first. onEntryResumed and restoreDefaultEntry compare against it,
     * and onEntryResumed treats null or empty like the default entry.
     */
    private String openAppEntry;
    /**
     * True for a cold start and false for a warm one. openAppEntryAuto writes it from the float
     * module's keep-alive flag; handleOpenAppEntry, updateOpenAppEntry and setColdStartUp can also
     * overwrite it.
     */
    private boolean coldStartUp;
    /**
     * SystemClock.elapsedRealtime() in milliseconds at the last recordPauseTime, or -1 when that
     * pause was discarded. It starts at 0, so isWithinResumeWindow is false until a pause is
     * recorded, unless the device has been up for less than a second.
     */
    private long lastPauseTime;
    /**
     * Set by the receiver to elapsedRealtime() when its broadcast arrives while the screen-on
     * switch is off, otherwise -1. recordPauseTime reads and resets it. onEntryResumed and
     * forceColdStart clear it to -1.
     */
    private long lastBackgroundTime;
    /**
     * Marks that the next onEntryResumed is the first one after construction or after
     * forceColdStart. onEntryResumed reads it to pick its first branch and then clears it.
     */
    private boolean firstLaunchPending = false;


    /**
     * Lazy-holder singleton: the JVM initialises InstanceHolder on the first call, so the
     * constructor runs exactly once and is thread-safe. That first call also registers the
     * receiver and starts the asynchronous entry check.
     */
    public static AppEntryManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * -1 means not yet loaded from storage. getFirstOpenTime fills it lazily, and
     * saveFirstOpenTime overwrites it and the stored copy together.
     */
    private long firstOpenTime = -1;
    /**
     * 10 × 60 × 1000 = 600000 ms. isRecentlyLaunched compares the time since first open against
     * this value.
     */
    private final long timeoutMillis = 10 * 60 * 1000; // 10分钟

    /**
     * Its static field is built only when getInstance first touches this class, which delays the
     * constructor's side effects until then.
     */
    private static class InstanceHolder{
        private static final AppEntryManager INSTANCE = new AppEntryManager();
    }

    /**
     * Registration happens before the first entry is opened. firstLaunchPending is set before the
     * call, so the first onEntryResumed after construction always takes the first-launch branch.
     */
    private AppEntryManager() {
        // The filter holds a single action, and onReceive checks that same kind of decoded action
        // again before acting.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        receiver = new BroadcastReceiver() {
            private static final String TAG_PREFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // The extra key read at onReceive; it holds the tag whose presence decides whether the
            // background time is recorded.
            private static final String EXTRA_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            @Override
            public void onReceive(Context context, Intent intent) {
                // Hands the broadcast to the analytics SDK's auto-track hook before any filtering,
                // so every delivered broadcast is reported, even ones ignored below.
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                // The constant's equals is called with action as the argument, so a broadcast with
                // a null action is ignored instead of throwing.
                if(StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)){
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    String tag = intent.getStringExtra(EXTRA_KEY);

                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + tag;

                    // With a missing or empty tag, lastBackgroundTime keeps its previous value.
                    if(TextUtils.isEmpty(tag))
                        return ;

                    // When the float module reports the screen-on switch as on, the broadcast does
                    // not count as going to the background (-1). Otherwise the current elapsed
                    // time is stored, and the next recordPauseTime will see a positive value and
                    // discard that pause.
                    if(ComponentManager.Companion.getInstance().getFloatModuleService().isScreenOnSwitch()){
                        lastBackgroundTime = -1;
                    }else {
                        lastBackgroundTime = SystemClock.elapsedRealtime();
                    }
                }
            }
        };
        //注册
        AppContextHolder.getContext().registerReceiver(receiver, filter);

        // Set after registration and before openAppEntryAuto. Only onEntryResumed and
        // forceColdStart touch this flag.
        firstLaunchPending = true;

        // The first entry: isFirstOpen is true and there is no callback. Because this runs inside
        // getInstance, trackOpenEntry and RemoteConfigManager.checkEnableConfig run on first
        // access to the singleton.
        openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true, null);
    }

    /**
     * Fallback used by updateOpenAppEntry when splash control is enabled but no
     * SplashControlParams are available. It maps tag to an index and then the index to fixed
     * values for the four CustomSplashPositionUtil fields. isFirstOpen only matters for index 0.
     * tag must be non-null because hashCode is called on it.
     */
    final void applySplashConfig(String tag,boolean coldStartUp,boolean isFirstOpen) {
        // 按入口标识的哈希值定位分支
        int index = 12;
        // The hash selects a case and equals confirms the exact string, so a different tag with
        // the same hash falls to -1. Every case overwrites the starting 12 except a confirmed
        // match on 790475810, which keeps 12. Example: that tag gives index 12 and takes the
        // save-to-AutoPullUpManager branch; an unknown tag gives -1 and changes nothing.
        switch (tag.hashCode()) {
            case -472637099:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 133870684:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 258476842:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 8;
                    break;
                }
                index = -1;
                break;
            case 765363405:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 11;
                    break;
                }
                index = -1;
                break;
            case 790475810:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    // No assignment here, so a matching tag keeps the initial index 12.
                    break;
                }
                index = -1;
                break;
            case 880537638:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case 880546535:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case 880853931:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case 918343336:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case 1124564577:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 13;
                    break;
                }
                index = -1;
                break;
            case 1528148090:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 1530146399:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 1541894850:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case 1695101214:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        // The numbering here belongs to this method alone. applySplashConfigWithParams and
        // trackOpenEntry give the same hash values different indexes, so a change to one table
        // does not carry over to the others.
        switch (index) {
            case 0:
                // This ConfigKeys is the top-level com.syvetor.yyw.keys.ConfigKeys, not the nested
                // interface at the end of this class. The image path depends on isFirstOpen, and
                // the target is set to the empty string literal.
                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getStoredPath(isFirstOpen));
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getCacheDir());

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getActiveToken());
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget("");
                break;
            case 1:
                // The same session id is written to both the image path and the source; the region
                // key goes to the position.
                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(SplashConfigValues.INSTANCE.getSessionId());
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getRegionKey());

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getSessionId());
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget("");
                break;
            case 2:
                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getDefaultSecret());
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getFallbackPath());
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            // Indexes 3 and 4 share one fixed set of decoded values.
            case 3:
            case 4:
                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            // Indexes 5, 6 and 7 use the version value for both the image path and the source.
            case 5:
            case 6:
            case 7:
                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(SplashConfigValues.INSTANCE.getVersion());
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getVersion());
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            // Indexes 8 and 9 share one fixed set of decoded values.
            case 8:
            case 9:
                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 10:
                // The identity value goes to the image path and the identity source to the source
                // field.
                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(SplashConfigValues.INSTANCE.getIdentity());
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getIdentitySource());
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 11:
                // Index 11 uses only decoded constants for all four fields.
                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            // The current four values are read into AutoPullUpManager before each pair is
            // overwritten. If the setters ran first, AutoPullUpManager would receive the new
            // values instead of the previous ones.
            case 12:
            case 13:
                AutoPullUpManager.Companion.getInstance().setPositionOne(CustomSplashPositionUtil.Companion.getInstance().getSplashImagePath());
                AutoPullUpManager.Companion.getInstance().setPositionTwo(CustomSplashPositionUtil.Companion.getInstance().getSplashPosition());

                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                AutoPullUpManager.Companion.getInstance().setPositionThree(CustomSplashPositionUtil.Companion.getInstance().getSplashSource());
                AutoPullUpManager.Companion.getInstance().setPositionFour(CustomSplashPositionUtil.Companion.getInstance().getSplashTarget());

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                break;
        }

    }

    /**
     * Used when remote SplashControlParams exist. Each index reads one or two params fields
     * through isSplashTypeZero and isSplashTypeOne. Type zero is tested first, then type one, and
     * anything else takes the final branch. Usually the first field chooses image path and
     * position and a "Hot" field chooses source and target. coldStartUp is accepted but not read.
     */
    final void applySplashConfigWithParams(String tag,boolean coldStartUp,boolean isFirstOpen,@NotNull RemoteConfigManager.RemoteConfig.SplashControlConfig.SplashControlParams splashParam){
        // cid is the usable stored path only when ads are enabled, and "" otherwise. Every
        // `!TextUtils.isEmpty(cid)` test below therefore falls back to the non-ad value when ads
        // are off or the path is empty.
        String cid = (SplashConfig.getInstance().isAdShowEnabled() ? com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getUsableStoredPath() : "");

        // 按入口标识的哈希值定位分支
        int index = -1;
        // index stays -1 unless the hash and equals both match. This table has no case for
        // 1695101214, and its numbers differ from applySplashConfig. Example: the 765363405 tag
        // maps to 10 here but 11 there, and the 1124564577 tag maps to 12 here but 13 there.
        switch (tag.hashCode()) {
            case -472637099:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 4;
                }
                break;
            case 133870684:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 3;
                }
                break;
            case 258476842:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 8;
                }
                break;
            case 765363405:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 10;
                }
                break;
            case 790475810:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 11;
                }
                break;
            case 880537638:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 6;
                }
                break;
            case 880546535:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 5;
                }
                break;
            case 880853931:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 7;
                }
                break;
            case 918343336:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 0;
                }
                break;
            case 1124564577:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 12;
                }
                break;
            case 1528148090:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 1;
                }
                break;
            case 1530146399:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 2;
                }
                break;
            case 1541894850:
                if (tag.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 9;
                }
                break;
            default:
                break;
        }

        switch (index) {
            // The block braces scope the two booleans to this case.
            case 0: {
                boolean isShowSplash;
                boolean isShowSplashAd;
                // isFirstOpen chooses which params field drives the image path and position:
                // firstAppOpen on the first open, notFirstAppOpen afterwards.
                if(isFirstOpen){
                    isShowSplash = splashParam.isSplashTypeZero(splashParam.firstAppOpen);
                    isShowSplashAd = splashParam.isSplashTypeOne(splashParam.firstAppOpen);
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else {
                    isShowSplash = splashParam.isSplashTypeZero(splashParam.notFirstAppOpen);
                    isShowSplashAd = splashParam.isSplashTypeOne(splashParam.notFirstAppOpen);
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                // If both tests are true, isShowSplash wins because it is checked first. If
                // neither is true, the values match applySplashConfig's index 0: stored path plus
                // cache dir.
                if(isShowSplash){
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else if(isShowSplashAd){//广告开屏
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getStoredPath(isFirstOpen));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getStoredPath(isFirstOpen));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getCacheDir());
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                // Source and target depend only on appOpenHotIcon, independent of isFirstOpen.
                if(splashParam.isSplashTypeZero(splashParam.appOpenHotIcon)){
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else if(splashParam.isSplashTypeOne(splashParam.appOpenHotIcon)){
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getActiveToken());
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getActiveToken());
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(SplashConfigValues.INSTANCE.getAccessKey());
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                break;
            }
            case 1:
                // Both halves of this case read appOpenHotBack, so one params value sets all four
                // fields.
                if(splashParam.isSplashTypeZero(splashParam.appOpenHotBack)){
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else if(splashParam.isSplashTypeOne(splashParam.appOpenHotBack)){
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(SplashConfigValues.INSTANCE.getSessionId());
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else {
                    // The default branch matches applySplashConfig's index 1: session id plus
                    // region key.
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(SplashConfigValues.INSTANCE.getSessionId());
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getRegionKey());
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                if (splashParam.isSplashTypeZero(splashParam.appOpenHotBack)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.appOpenHotBack)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getSessionId());
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getSessionId());
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getRegionKey());
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                break;
            case 2:
                // ball sets the image path and position; ballHot sets the source and target
                // further down.
                if(splashParam.isSplashTypeZero(splashParam.ball)){
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else if(splashParam.isSplashTypeOne(splashParam.ball)){
                    // Example: ads enabled and a non-empty stored path P gives image path P. Ads
                    // disabled gives cid "", so the image path becomes getDefaultSecret().
                    if(!TextUtils.isEmpty(cid)){
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getDefaultSecret()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getDefaultSecret());
                    }

                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else {
                    if(!TextUtils.isEmpty(cid)){
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getDefaultSecret()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getDefaultSecret());
                    }
                    // Only the non-typed branch uses the fallback user id as the position; type
                    // one uses a decoded constant.
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getFallbackUserId());
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                // For the source, the fallback when cid is empty is
                // SplashConfigValues.getFallbackPath(), not the default secret used for the image
                // path.
                if (splashParam.isSplashTypeZero(splashParam.ballHot)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.ballHot)) {
                    if(!TextUtils.isEmpty(cid)){
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getDefaultSecret()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getFallbackPath());
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else {
                    if(!TextUtils.isEmpty(cid)){
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + com.syvetor.yyw.keys.ConfigKeys.INSTANCE.getDefaultSecret()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getFallbackPath());
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                break;
            case 3:
                // wallpaperRedpack alone controls all four fields. When cid is set it becomes both
                // the image path and the source.
                if (splashParam.isSplashTypeZero(splashParam.wallpaperRedpack)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.wallpaperRedpack)) {
                    if (!TextUtils.isEmpty(cid)) {
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    if (!TextUtils.isEmpty(cid)) {
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                break;
            case 4:
                // Index 4 ignores splashParam and writes fixed decoded values, then falls through
                // to break.
                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                break;
            case 5:
            case 6:
            case 7:
                // Indexes 5 to 7 share versionEntry. cid, or the version value when cid is empty,
                // goes to both the image path and the source.
                if (splashParam.isSplashTypeZero(splashParam.versionEntry)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.versionEntry)) {
                    if (!TextUtils.isEmpty(cid)) {
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashConfigValues.INSTANCE.getVersion()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                    } else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(SplashConfigValues.INSTANCE.getVersion());
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getVersion());
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    if (!TextUtils.isEmpty(cid)) {
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashConfigValues.INSTANCE.getVersion()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                    } else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(SplashConfigValues.INSTANCE.getVersion());
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getVersion());
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                break;
            case 8:
                // wallet sets the image path and position; walletHot sets the source and target.
                if (splashParam.isSplashTypeZero(splashParam.wallet)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.wallet)) {
                    if (!TextUtils.isEmpty(cid)) {
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    if (!TextUtils.isEmpty(cid)) {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                    // Only when wallet is neither type does the position come from
                    // SplashConfigValues.getWalletBarDesc().
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(SplashConfigValues.INSTANCE.getWalletBarDesc());
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                if (splashParam.isSplashTypeZero(splashParam.walletHot)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.walletHot)) {
                    if (!TextUtils.isEmpty(cid)) {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    if (!TextUtils.isEmpty(cid)) {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                break;
            case 9:
                // notification sets the image path and position; notificationHot sets the source
                // and target. The identity values are used when cid is empty.
                if(splashParam.isSplashTypeZero(splashParam.notification)){
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.notification)) {
                    if (!TextUtils.isEmpty(cid)){
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashConfigValues.INSTANCE.getIdentity()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(SplashConfigValues.INSTANCE.getIdentity());
                    }

                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else {
                    if (!TextUtils.isEmpty(cid)){
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(cid);
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashConfigValues.INSTANCE.getIdentity()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(SplashConfigValues.INSTANCE.getIdentity());
                    }

                    // The non-typed branch alone puts the sign-in identity into the position.
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(SplashConfigValues.INSTANCE.getSignInIdentity());
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                if (splashParam.isSplashTypeZero(splashParam.notificationHot)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.notificationHot)) {
                    if (!TextUtils.isEmpty(cid)){
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashConfigValues.INSTANCE.getIdentitySource()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getIdentitySource());
                    }

                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                } else {
                    if (!TextUtils.isEmpty(cid)){
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(cid);
                        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashConfigValues.INSTANCE.getIdentitySource()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cid;
                    }else {
                        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(SplashConfigValues.INSTANCE.getIdentitySource());
                    }
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                break;
            case 10:
                // Index 10 reads the same notification fields as index 9 but writes only decoded
                // constants and never uses cid.
                if(splashParam.isSplashTypeZero(splashParam.notification)){
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.notification)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }else {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                if (splashParam.isSplashTypeZero(splashParam.notificationHot)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else if (splashParam.isSplashTypeOne(splashParam.notificationHot)) {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                break;
            case 11:
            case 12:
                // As in applySplashConfig, the old four values are copied into AutoPullUpManager
                // before being replaced, so reads must stay ahead of the setters.
                AutoPullUpManager.Companion.getInstance().setPositionOne(CustomSplashPositionUtil.Companion.getInstance().getSplashImagePath());
                AutoPullUpManager.Companion.getInstance().setPositionTwo(CustomSplashPositionUtil.Companion.getInstance().getSplashPosition());

                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                AutoPullUpManager.Companion.getInstance().setPositionThree(CustomSplashPositionUtil.Companion.getInstance().getSplashSource());
                AutoPullUpManager.Companion.getInstance().setPositionFour(CustomSplashPositionUtil.Companion.getInstance().getSplashTarget());

                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                break;
        }
    }

    //处理开屏打开程序入口
    public void handleOpenAppEntry(String tag, boolean coldStartUp, boolean isFirstOpen,Callback<Boolean> callback) {
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + tag;

        // Stores the tag and cold flag before the asynchronous check. getOpenAppEntry and
        // isColdStartUp therefore reflect this call while checkEnableConfig is still pending. tag
        // must be non-null because trackOpenEntry calls hashCode on it.
        openAppEntry = tag;
        this.coldStartUp = coldStartUp;
        //统计各个入口的一系列数据
        trackOpenEntry(openAppEntry);
        // AppEntryCheckCallback receives this manager, the tag, both flags and the caller's
        // callback, which may be null (the constructor, openDefaultEntry and forceColdStart all
        // pass null).
        RemoteConfigManager.getInstance().checkEnableConfig(new AppEntryCheckCallback(this, tag, coldStartUp, isFirstOpen, callback));
    }

    //处理开屏打开程序入口
    public void openAppEntryAuto(String tag,boolean isFirstOpen,Callback<Boolean> callback) {
        // The keep-alive state alone decides the flag: keep-alive gives false (warm), anything
        // else gives true (cold). The value is written to the field and then passed on, and
        // handleOpenAppEntry writes the same value again.
        if(ComponentManager.Companion.getInstance().getFloatModuleService().isKeepAlive()){
            coldStartUp = false;
        }else {
            coldStartUp = true;
        }

        handleOpenAppEntry(tag,coldStartUp, isFirstOpen,callback);

    }

    /*
    判断首次打开时间是否在 10 分钟以内
    * */
    public boolean isRecentlyLaunched() {
        // Returns false outright unless isAlwaysDisabled() is true. Otherwise first-open time and
        // elapsed time are compared on the wall clock. Example: first open 300000 ms ago gives
        // 300000 < 600000, so true; 700000 ms ago gives false.
        if(RemoteConfigManager.getInstance().isAlwaysDisabled()){
            long firstOpenTime = getFirstOpenTime();
            long currentTime = System.currentTimeMillis();
            long timeSinceFirstOpen = currentTime - firstOpenTime;
            // firstOpenTime > 0 rejects the -1 "never loaded" marker and a stored zero. If the
            // wall clock is moved back before firstOpenTime, the difference is negative and the
            // result is true.
            boolean result = firstOpenTime > 0 && timeSinceFirstOpen < timeoutMillis;

            String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + TimeUtils.millis2String(firstOpenTime)
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (timeSinceFirstOpen / 1000)
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result;
            return result;
        }else {
            return false;
        }

    }


    /**
     * Reads storage only while the cached value is -1. If WidgetCacheStore returns -1, every call
     * reads storage again; any other value is cached for the life of the singleton.
     */
    public long getFirstOpenTime() {
        if(firstOpenTime == -1){
            firstOpenTime = WidgetCacheStore.getTimestamp11();
            String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + TimeUtils.millis2String(firstOpenTime);
        }

        return firstOpenTime;
    }


    /**
     * Only saves while isAlwaysDisabled() is true. Memory and WidgetCacheStore are updated
     * together, so getFirstOpenTime returns the new value without reading storage.
     */
    public void saveFirstOpenTime(){
        if(RemoteConfigManager.getInstance().isAlwaysDisabled()){
            firstOpenTime = System.currentTimeMillis();
            WidgetCacheStore.setTimestamp11(firstOpenTime);
        }
    }


    public void openDefaultEntry() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The A/B test group flag from AbTestManager is passed in the isFirstOpen position, and
        // the cold flag comes from the keep-alive state.
        openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AbTestManager.getInstance().getTestGroup(), null);

    }


    /**
     * Overwrites only the field; splash values already applied are not recomputed.
     */
    public void setColdStartUp(boolean coldStartUp) {
        this.coldStartUp = coldStartUp;
    }


    public boolean isColdStartUp() {
        return coldStartUp;
    }

    /**
     * Writes fixed decoded values to all four CustomSplashPositionUtil fields without touching
     * AutoPullUpManager or openAppEntry.
     */
    public void resetSplashConfig(){
        CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    //回到前台后的刷新逻辑
    public void onEntryResumed() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // Clears any broadcast-recorded background time, so the next recordPauseTime records a
        // normal pause.
        lastBackgroundTime = -1;
        // Acts only when the current entry equals one decoded constant or is null/empty. Any other
        // entry leaves the splash values alone, but firstLaunchPending is still cleared below.
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(openAppEntry)
        ||TextUtils.isEmpty(openAppEntry)
        ) {
            // The branches are tried in order: a pending first launch is cold (true), then
            // keep-alive is warm (false), and anything else is cold (true). All three pass the A/B
            // test group as isFirstOpen and apply values at once through updateOpenAppEntry.
            if (firstLaunchPending) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                updateOpenAppEntry(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),true, AbTestManager.getInstance().getTestGroup());
            }else if(ComponentManager.Companion.getInstance().getFloatModuleService().isKeepAlive()){
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                updateOpenAppEntry(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),false, AbTestManager.getInstance().getTestGroup());
            }else {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                updateOpenAppEntry(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),true, AbTestManager.getInstance().getTestGroup());
            }
        }
        // Cleared whatever branch ran, so only the first resume after construction or
        // forceColdStart sees it as true.
        firstLaunchPending = false;
    }

    //记录退到后台的时间
    public void recordPauseTime() {
        // A positive lastBackgroundTime means the receiver already recorded this background move.
        // The pause is dropped by setting lastPauseTime to -1, which makes isWithinResumeWindow
        // false. Otherwise the current elapsed time is stored. Both paths reset lastBackgroundTime
        // to -1.
        if (lastBackgroundTime > 0) {
            // 已由广播记录过，标记 -1 丢弃，不参与恢复逻辑
            lastPauseTime = -1;
            lastBackgroundTime = -1;
        } else if(lastBackgroundTime <= 0){
            lastPauseTime = SystemClock.elapsedRealtime();
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            lastBackgroundTime = -1;
        }
    }

    /**
     * Re-runs the asynchronous entry flow as a cold start with isFirstOpen false and no callback.
     * firstLaunchPending is set so the next onEntryResumed also takes the first-launch branch.
     */
    public void forceColdStart() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        lastBackgroundTime = -1;
        firstLaunchPending = true;
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + openAppEntry;
        handleOpenAppEntry(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),true,false,null);

    }

    /**
     * Calls onEntryResumed only when the pause was recorded within the last second. A discarded
     * pause (-1) or a pause that was never recorded (0) normally skips it.
     */
    public void resumeIfRecent() {
        if (isWithinResumeWindow()) {
            onEntryResumed();
        }
    }

    /**
     * Uses elapsedRealtime, so wall-clock changes do not affect the window. Example: paused at
     * 5000, now 5600 gives 600 < 1000, so true; now 6200 gives false.
     */
    public boolean isWithinResumeWindow() {
        long now = SystemClock.elapsedRealtime();
        // 1000 毫秒时间窗
        return now - lastPauseTime < 1000;
    }


    public String getOpenAppEntry() {
        return openAppEntry;
    }

    /**
     * Sends at most one AnalyticsTracker event per call. It uses the same hash-then-equals mapping
     * with its own numbering, and indexes 1 and 2 share an event. Tags with hashes 765363405,
     * 880537638 or 880853931, and any unknown tag, send nothing. entry must be non-null.
     */
    public void trackOpenEntry(String entry){
        // 按入口标识的哈希值定位分支
        int index;
        // index has no initial value; every case and the default assign it, which Java's
        // definite-assignment check needs before the second switch.
        switch (entry.hashCode()) {
            case -472637099:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case 133870684:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 258476842:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 790475810:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 8;
                    break;
                }
                index = -1;
                break;
            case 880546535:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case 1124564577:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case 1528148090:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case 1530146399:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 1541894850:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case 1695101214:
                if (entry.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index){
            case 0:
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 1:
            case 2:
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 3:
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 4:
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 5:
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 6:
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 7:
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 8:
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 9:
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            default:
                break;
        }

    }

    public void restoreDefaultEntry() {
        // Objects.equals accepts a null openAppEntry without throwing. Only a matching current
        // entry triggers openAppEntryAuto with the A/B test group as isFirstOpen.
        if (Objects.equals(openAppEntry, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),AbTestManager.getInstance().getTestGroup(),null);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

    }


    /**
     * Two chained asynchronous calls: the enable check, then the fetch of SplashControlParams. If
     * the check reports false, no field changes. Once params arrive, all four
     * CustomSplashPositionUtil fields are written, and AutoPullUpManager is not touched.
     */
    public void fetchSplashParams() {
        RemoteConfigManager.getInstance().checkEnableConfig(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean s) {
                if(s){
                    RemoteConfigManager.getInstance().fetchSplashControlParams(new Callback<RemoteConfigManager.RemoteConfig.SplashControlConfig.SplashControlParams>() {
                        @Override
                        public void onResult(RemoteConfigManager.RemoteConfig.SplashControlConfig.SplashControlParams params) {
                            if(params != null) {
                                // Only refreshEntry is consulted: type zero gives one set of
                                // decoded values, and any other value gives the second set.
                                if (params.isSplashTypeZero(params.refreshEntry)) {
                                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                } else {
                                    CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                }
                            }else {
                                // With null params, all four fields still receive decoded values
                                // instead of keeping their old ones.
                                CustomSplashPositionUtil.Companion.getInstance().setSplashImagePath(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                CustomSplashPositionUtil.Companion.getInstance().setSplashPosition(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                CustomSplashPositionUtil.Companion.getInstance().setSplashSource(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                CustomSplashPositionUtil.Companion.getInstance().setSplashTarget(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The synchronous counterpart of handleOpenAppEntry. It sets the tag and cold flag, tracks the
     * entry, and applies splash values only when splash control is enabled. When it is disabled,
     * CustomSplashPositionUtil keeps its previous values.
     */
    public void updateOpenAppEntry(String tag, boolean coldStartUp, boolean isFirstOpen) {
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + tag;

        openAppEntry = tag;
        this.coldStartUp = coldStartUp;
        trackOpenEntry(tag);
        if (RemoteConfigManager.getInstance().isSplashControlEnabled()) {
            RemoteConfigManager.RemoteConfig.SplashControlConfig.SplashControlParams splashParam = RemoteConfigManager.getInstance().getSplashControlParams();
            // Cached params go to applySplashConfigWithParams. Without them, the fixed table in
            // applySplashConfig is used.
            if (splashParam != null) {
                String paramsMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + tag + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + coldStartUp;
                applySplashConfigWithParams(tag, coldStartUp, isFirstOpen, splashParam);
            } else {
                String paramsMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + tag + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + coldStartUp;
                applySplashConfig(tag, coldStartUp, isFirstOpen);
            }
        }
    }

    /**
     * Nested constants, implicitly public static final. Inside this class the simple name
     * ConfigKeys resolves to this interface, which is why the top-level
     * com.syvetor.yyw.keys.ConfigKeys is always written out in full above.
     */
    public interface ConfigKeys {
        /**
         * Each constant is decoded once, when the interface is first initialised.
         */
        String KEY_1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_7 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_8 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_9 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_10 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_11 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_12 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_13 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_14 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_15 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_16 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_17 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_18 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_19 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_20 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_21 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_22 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String KEY_23 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
