/*
 * Drives app start-up in two stages through one shared instance. initApp prepares storage, Umeng
 * pre-init, logging and foreground tracking. startWithConfig stores the ad SDK config, registers
 * report callbacks on a background thread and initializes the ad SDK; if the AB test manager
 * allows start, it also runs the full third-party setup. Otherwise that setup waits until
 * ensureStarted marks start as allowed and runs it. The static started flag gates the setup, and
 * tasks passed to runAfterInit are queued until the setup finishes, or run at once after that.
 */
package com.syvetor.main.diagnostics;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.SdkConfig;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.phoneid.PhoneIdHelper;
import com.syvetor.basis.alarm.AlarmSchedulerRegistry;
import com.syvetor.basis.alarm.UsageTimeReporter;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.BackgroundInitializer;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.DisplayUtils2;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.main.MainActivity;
import com.syvetor.main.ad.AdLoadManager;
import com.syvetor.yyw.notification.NotificationReminder;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用启动器
 */
public class AppStarter {
    /**
     * Read from AppContextHolder when the single instance is built, so that holder must already
     * hold the application by the time this class is first used.
     */
    private final Application application;
    private static final AppStarter instance;

    static {
        // The holder class is loaded during this class's static initialization, so the instance is
        // created as soon as AppStarter is initialized, not on the first getInstance call.
        instance = AppStarter.SingletonHolder.instance;
    }

    public static AppStarter getInstance() {
        return instance;
    }

    private static class SingletonHolder {
        private static final AppStarter instance = new AppStarter();
    }

    /**
     * Once true, ensureStarted skips its work and runAfterInit runs tasks directly instead of
     * queueing them; nothing here resets it.
     */
    private static boolean started = false;
    /**
     * Set only by startWithConfig, while configureMainEntry and initLaunchConfig write
     * mainActivityClass into it, so startWithConfig must run before ensureStarted.
     */
    private SdkConfig adParamsConfig;
    /**
     * Holds tasks given to runAfterInit while started is false; runAfterInitTasks drains it at the
     * end of initThirdPartyServices.
     */
    private final List<Runnable> afterInitTasks = new ArrayList<>();

    /**
     * 私有构造方法确保单例模式
     */
    private AppStarter() {
        this.application = AppContextHolder.getApplication();
    }

    /**
     * Runs on ThreadHelper from startWithConfig; any report callback result, whatever its Boolean
     * value, triggers a user-info fetch with a null callback, and BackgroundInitializer.init then
     * runs on the same thread.
     */
    private void initComponentCallbacks() {
        // 注册回调，回调时刷新用户信息
        ComponentManager.Companion.getInstance().getReportProvider().registerCallback(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                ComponentManager.Companion.getInstance().getAccountProvider().fetchUserInfo(null);
            }
        });
        BackgroundInitializer.init();
    }

    private void startCoreTasks() {
        // 启动核心初始化任务
        ComponentManager.Companion.getInstance().getYYWService().startService();
    }

    private void configureMainEntry() {
        // 配置主界面入口及广告参数
        String channel = ComponentManager.Companion.getInstance().getAccountProvider().getActivityChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelManager.getChannel(AppContextHolder.getApplication());
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), channel);
            AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Turns ad debug mode off whatever initLaunchConfig chose, since this path only runs once
        // start is allowed.
        ComponentManager.Companion.getInstance().getAdProvider().setDebug(application, false);
        adParamsConfig.mainActivityClass = MainActivity.class;
        ComponentManager.Companion.getInstance().getAdProvider().initSdk(application, adParamsConfig);
        NotificationReminder.getInstance().startReminder();
        refreshAlarms();
    }

    private void initUmeng() {
        // 获取渠道号和版本号
        String channel = String.valueOf(ChannelManager.getChannel(AppContextHolder.getApplication()));
        String versionName = AppUtils.getAppVersionName(AppContextHolder.getApplication().getPackageName());
        // Debug builds take the page size from the AB test manager, others from
        // AppConfig.defaultPageSize; it goes to CrashReporter as a string with channel and
        // version.
        String pageSize = Integer.toString(DebugConfig.isDebug() ?
                AbTestManager.getInstance().getPageSize() : AppConfig.defaultPageSize);

        // 初始化友盟
        String appKey = MetaDataUtils.getMetaDataInApp(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Completes the set-up begun by preInit in initAnalytics, using the same metadata lookup
        // for the app key plus the push secret.
        UMConfigure.init(AppContextHolder.getApplication(),
                appKey,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                AppConfig.umengPushSecret
        );

        CrashReporter.getInstance().init(channel, versionName, pageSize);
    }

    private void initLaunchConfig() {
        // In debug builds a non-empty debug app id from ApiConfig becomes the ad provider's user
        // id; release builds skip this.
        if (DebugConfig.isDebug()) {
            String appId = ApiConfig.getDebugAppId();
            if (!TextUtils.isEmpty(appId)) {
                ComponentManager.Companion.getInstance().getAdProvider().setUserId(appId);
            }
        }

        // 未允许启动时开启受限模式
        if (AbTestManager.getInstance().isStartAllowed()) {
            ComponentManager.Companion.getInstance().getAdProvider().setDebug(application, false);
        } else {
            ComponentManager.Companion.getInstance().getAdProvider().setDebug(application, true);
        }

        adParamsConfig.mainActivityClass = MainActivity.class;
        // initAsync runs on every startWithConfig, while initSdk in configureMainEntry runs only
        // on the full start path; the AlarmSchedulerRegistry result is dropped, so that call
        // matters only for its effect.
        ComponentManager.Companion.getInstance().getAdProvider().initAsync(application, adParamsConfig);
        AlarmSchedulerRegistry.getInstance(application);
    }

    private void initAnalytics() {
        // preInit only registers key and channel, and the full init waits for initUmeng. ICCID
        // collection is turned off and page views are collected automatically.
        UMConfigure.setLogEnabled(DebugConfig.isDebug());

        String appKey = MetaDataUtils.getMetaDataInApp(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String channel = String.valueOf(ChannelManager.getChannel(application));

        UMConfigure.preInit(application, appKey, channel);
        UMConfigure.enableIccidCollection(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Analytics is initialized before configureMainEntry tracks its channel event, and
     * runAfterInitTasks comes last, so queued tasks run after every service here has been set up.
     */
    private void initThirdPartyServices() {
        // 初始化统计
        AnalyticsTracker.init(AppContextHolder.getApplication());
        // 启动使用时间报告
        UsageTimeReporter.start();
        // 配置主界面入口
        configureMainEntry();
        AdLoadManager.getInstance().load();
        // 初始化友盟
        initUmeng();

        // 初始化微信SDK
        IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getApplication(), AppConfig.getCachedAppKey());
        api.registerApp(AppConfig.getCachedAppKey());

        // App info is reported only when a client id exists and the AB test manager has no record
        // of an earlier report.
        if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().getAccountProvider().getClientId())) {
            if (!AbTestManager.getInstance().isAppInfoReported()) {
                ComponentManager.Companion.getInstance().getReportProvider().appInfo();
            }
        }

        ComponentManager.Companion.getInstance().getReportProvider().openApp();
        ComponentManager.Companion.getInstance().getConfigProvider().load();

        // 获取渠道码
        String channelCode = ApiConfig.readPhoneId(AppContextHolder.getApplication());
        try {
            JSONObject jsonObject = new JSONObject();
            // The isEmpty check keeps charAt(length - 1) off an empty code; the last character is
            // lowercased, so codes ending in "A" and in "a" both report 'a'. The manufacturer is
            // added even without a code, and any exception only skips setting common properties.
            if (!TextUtils.isEmpty(channelCode)) {
                int lastNum = PhoneIdHelper.hexDigitValue(Character.toLowerCase(channelCode.charAt(channelCode.length() - 1)));
                int sum = PhoneIdHelper.getCharSum(channelCode);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Character.toLowerCase(channelCode.charAt(channelCode.length() - 1)));
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), lastNum);
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sum);
            }
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
            AnalyticsTracker.setCommonProperties(jsonObject, true);
        } catch (Exception e) {

        }

        ComponentManager.Companion.getInstance().getYYWBusinessService().init(application);
        OverScroller scroller = new OverScroller(AppContextHolder.getApplication());
        runAfterInitTasks();

    }

    private void initLogger() {
        // 初始化日志系统
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .build();

        // isLoggable ignores priority and tag, so every log line prints in debug builds and none
        // prints otherwise.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return DebugConfig.isDebug();
            }
        });
    }

    /**
     * 核心初始化
     */
    public void initApp() {
        // 初始化存储
        MmkvProvider.getInstance().init();
        // 初始化分析
        initAnalytics();
        // 初始化日志
        initLogger();
        // initApp touches no ad or account provider, so it can run before startWithConfig supplies
        // the ad config.
        AppForegroundTracker.getInstance().registerCallbacks(application);
    }

    /**
     * 带配置的启动方法
     */
    public void startWithConfig(SdkConfig config) {
        // Stored before anything reads it; openApp is reported on every call here, and again in
        // initThirdPartyServices on the start path.
        adParamsConfig = config;
        ComponentManager.Companion.getInstance().getReportProvider().openApp();
        // 初始化显示工具
        DisplayUtils2.init(application);

        // 交给 ThreadHelper 执行回调注册
        ThreadHelper.execute(() -> {
            // Registration runs off the calling thread and may finish after the rest of this
            // method.
            initComponentCallbacks();
        });

        initLaunchConfig();

        // 上报广告SDK版本信息
        try {
            // Version info becomes user properties only when the version name is non-empty; only
            // JSONException is caught, so other exceptions from the provider propagate.
            int sdkVersion = ComponentManager.Companion.getInstance().getAdProvider().getVersionCode();
            String sdkVersionName = ComponentManager.Companion.getInstance().getAdProvider().getSdkVersion();
            if (!TextUtils.isEmpty(sdkVersionName)) {
                JSONObject params = new JSONObject();
                params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sdkVersion);
                params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sdkVersionName);
                AnalyticsTracker.setUserProperties(params);
            }
        } catch (JSONException e) {
            // 忽略异常
        }

        // 已允许启动时初始化第三方服务
        if (AbTestManager.getInstance().isStartAllowed()) {
            // started is set before the setup runs, so runAfterInit calls made during the setup
            // run their task at once instead of queueing it.
            started = true;
            initThirdPartyServices();
        }

        // The YYW service starts whether or not start is allowed.
        startCoreTasks();
    }

    /**
     * 第三方服务初始化后执行；已初始化则立即执行
     */
    public synchronized void runAfterInit(Runnable task) {
        // Shares the lock with runAfterInitTasks, so a task cannot be queued while the list is
        // drained on another thread; once started is true, the task runs on the caller's thread.
        if (started) {
            task.run();
        } else {
            afterInitTasks.add(task);
        }
    }

    private synchronized void runAfterInitTasks() {
        // Tasks run in the order they were queued. Because started is already true, a task that
        // calls runAfterInit runs the new task directly instead of adding it to this list
        // mid-loop; the list is cleared afterwards so no task runs twice.
        for (Runnable task : afterInitTasks) {
            task.run();
        }
        afterInitTasks.clear();
    }

    /**
     * 刷新闹钟
     */
    public void refreshAlarms() {
        // Only restarts the usage time reporter; configureMainEntry calls this as well.
        UsageTimeReporter.start();
    }

    /**
     * 确保应用已启动
     */
    public void ensureStarted() {
        if (started) {
            return;
        }

        // Records start as allowed in the AB test manager, so later startWithConfig calls take the
        // full start path on their own.
        started = true;
        AbTestManager.getInstance().setStartAllowed();
        initThirdPartyServices();
    }
}
