/*
 * Handles a tap on a home-screen widget. onCreate goes full screen, hands the intent's action to
 * TaskExecutor.ThreadHelper, and finishes without waiting for that work. The background task
 * matches the action against a refresh action and several strings from StringDecryptor. Each
 * launch branch sets the static flags, fetches config through AppLaunchHelper.requestConfig, and
 * in the callback sets LaunchReporter.pendingSource and lets the main service's handleScheme claim
 * the action before falling back to openAdPageInternal or LaunchFlowHelper. Whatever the action,
 * RemoteConfigManager.loadConfig is then called. The static goTo helpers either store a JSON
 * payload in PushInfoManager or open another app.
 */
package com.syvetor.yyw.deskcomponent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.basis.appconfig.PushInfoManager;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.ActivityUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.basis.utils.WindowUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.clicklimit.ClickLimitManager;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.yyw.config2.AdConfig;
import com.syvetor.yyw.stats.DesktopStateReporter;
import com.syvetor.yyw.stats.LaunchReporter;
import com.syvetor.yyw.utils.LaunchFlowHelper;
import com.syvetor.yyw.utils.EventReporter;
import com.syvetor.yyw.utils.AppLaunchHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a short-lived trampoline. finish() runs in onCreate right after the task is queued, so
 * the background work must not depend on this activity staying alive.
 */
public class WidgetPolytechnicActivity extends BaseActivity {

    /**
     * Process-wide static flag. Every widget branch except the refresh branch sets it to false,
     * and nothing in this class sets it to true.
     */
    public static boolean needHotStartAdPage = false;
    // 记录是否是通过点击桌面小组件启动的App
    public static boolean launchAppByClickWidget = false;

    // 跳转到大转盘
    public static void goToBigWheel(){
        // Builds a one-key JSON object and stores its string in PushInfoManager without starting
        // any activity. The widget branch calls it before openAdPageInternal, so the payload is
        // set before the app is brought forward.
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the trace is printed and the empty object, serialized as "{}", is
            // still stored.
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PushInfoManager.getInstance().setPushInfo(jsonObject.toString());
    }

    // 跳转到领红包
    public static void goToGetRedPocket(){
        // Same shape as goToBigWheel with its own key and value. Three action branches call it
        // before openAdPageInternal.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PushInfoManager.getInstance().setPushInfo(jsonObject.toString());
    }

    // 跳转到扫一扫
    public static void goToScanPage(Context context) {
        // If the target package is not installed, it shows a short toast and returns without
        // trying to launch.
        if (!AppUtils.isAppInstalled(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            ToastUtils.showShort(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        try {
            // getLaunchIntentForPackage can return null. The extra is added only to a non-null
            // intent, and any exception thrown in this block, including from startActivity, is
            // caught and ignored, so the caller never sees a failure.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (intent != null) {
                intent.putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * Checks installation like goToScanPage, then builds an implicit intent from an action and a
     * data URI and starts it from this activity. There is no try/catch here, so errors from
     * startActivity reach the caller.
     */
    private void gotoZfbScanPage() {
        if (!AppUtils.isAppInstalled(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            ToastUtils.showShort(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        Intent intent = new Intent();
        intent.setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        intent.setData(Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.applyFullScreen(this);

        // 交给任务执行器处理小组件点击逻辑
        TaskExecutor.ThreadHelper.execute(() -> {
            // With a null intent no branch runs, but the config load and click recording below
            // still happen.
            if (getIntent() != null) {
                String action = getIntent().getAction();
                // The refresh action launches nothing and leaves both static flags alone. It posts
                // a fresh AdConfig on the default EventBus, reports foreground and desktop status,
                // and stores the cache flag. The results of the decrypt calls here are discarded.
                if (BaseAppWidgetProvider.packageRefreshAction.equals(action)) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    EventBus.getDefault().post(new AdConfig());
                    EventReporter.reportAppForeground();
                    DesktopStateReporter.reportStatus(true);
                    WidgetCacheStore.setFlagStored(true);
                } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        .equals(action)) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    // Only this launch branch also sets the widget open flag and redraws the 4x1
                    // widget inside the config callback, before the launch step.
                    needHotStartAdPage = false;
                    // 标记为通过点击小组件启动
                    launchAppByClickWidget = true;

                    // 先请求一次接口更新配置，再判断是否显示开屏或广告
                    boolean isTopActivity = isColdStartUp();
                    // The cold-start result is computed once, before the request, and captured for
                    // openAdPageInternal. The callback's Boolean is ignored here and in every
                    // other branch.
                    AppLaunchHelper.INSTANCE.requestConfig(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean register) {
                            // 保存小组件按钮状态
                            WidgetCacheStore.setOpenFlagTrue();
                            // 更新小组件
                            RechargeAppWidgetProvider4x1.updateWidget(AppContextHolder.getContext());

                            // uesWXDo runs the block at once on whatever thread delivered the
                            // config callback.
                            uesWXDo(() -> {
                                // pendingSource is written before handleScheme, so it is already
                                // set whichever path then opens the app.
                                LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{}, new byte[]{}); // 保存启动来源
                                // A true result means the main service handled the action, so the
                                // fallback is skipped. A false result falls through to
                                // openAdPageInternal.
                                if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                                    openAdPageInternal(isTopActivity);
                                }
                            });
                        }
                    });
                } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        .equals(action)) {
                    // 扫一扫
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    // The scan branch opens the other app directly. It makes no config request,
                    // sets no pendingSource, and leaves launchAppByClickWidget as it was.
                    needHotStartAdPage = false;
                    goToScanPage(this);
                } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
                    // 大转盘
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;

                    boolean isTopActivity = isColdStartUp();
                    AppLaunchHelper.INSTANCE.requestConfig(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean register) {
                            uesWXDo(() -> {
                                LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                                    // The payload is stored before openAdPageInternal brings the
                                    // app forward.
                                    goToBigWheel();
                                    openAdPageInternal(isTopActivity);
                                }
                            });
                        }
                    });
                } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        .equals(action)) {
                    // 领红包
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;

                    boolean isTopActivity = isColdStartUp();
                    AppLaunchHelper.INSTANCE.requestConfig(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean register) {
                            uesWXDo(() -> {
                                LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                                    // Same red-pocket flow as the two later branches. They differ
                                    // only in the action string and the pendingSource value.
                                    goToGetRedPocket();
                                    openAdPageInternal(isTopActivity);
                                }
                            });
                        }
                    });

                } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    // 启动应用
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;
                    AppLaunchHelper launchHelper = AppLaunchHelper.INSTANCE;
                    // Unlike the other launch branches, this flag comes from
                    // AppLaunchHelper.isTopActivity rather than isColdStartUp.
                    boolean isTopActivity = launchHelper.isTopActivity(this);
                    launchHelper.requestConfig(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean register) {
                            uesWXDo(() -> {
                                LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                                    // The first argument to LaunchFlowHelper.start is true only
                                    // when the flag is false and the current top activity is not
                                    // the main one. For example, flag false with the main activity
                                    // on top gives start(false, false), and flag false with
                                    // another activity on top gives start(true, false).
                                    if (isTopActivity) {
                                        // 启动应用
                                        LaunchFlowHelper.INSTANCE.start(false, false);
                                    } else {
                                        if (ComponentManager.Companion.getInstance().getMainService().isMainActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity())){
                                            LaunchFlowHelper.INSTANCE.start(false, false);
                                        }else {
                                            LaunchFlowHelper.INSTANCE.start(true, false);
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    // 领红包
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;

                    // The cold-start check runs on the worker thread after finish() has already
                    // been requested for this activity.
                    boolean isTopActivity = isColdStartUp();
                    AppLaunchHelper.INSTANCE.requestConfig(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean register) {
                            uesWXDo(() -> {
                                LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                                    // Stores the red-pocket payload first, then opens the app or
                                    // the routed page.
                                    goToGetRedPocket();
                                    openAdPageInternal(isTopActivity);
                                }
                            });
                        }
                    });
                } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;

                    // Repeats the red-pocket flow for another action string.
                    boolean isTopActivity = isColdStartUp();
                    AppLaunchHelper.INSTANCE.requestConfig(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean register) {
                            uesWXDo(() -> {
                                LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                                    goToGetRedPocket();
                                    openAdPageInternal(isTopActivity);
                                }
                            });
                        }
                    });
                }
            }

            // 配置就绪后记录一次点击
            RemoteConfigManager.getInstance().loadConfig(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean ready) {
                    // A click is recorded only when the config reports ready. A false result
                    // records nothing.
                    if (ready) {
                        ClickLimitManager.Companion.getInstance().recordClick(1);
                    }
                }
            });
        });

        // 立即结束当前 Activity
        finish();
    }

    // 判断是否是冷启动
    private boolean isColdStartUp() {
        List activityList = com.blankj.utilcode.util.ActivityUtils.getActivityList();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if ((StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activityList) == null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            activityList.size();
        }
        // Returns true when the list is null or empty, or holds exactly this one activity. Traces:
        // size 0 gives true; size 1 holding this gives true; size 1 holding another activity gives
        // false; size 2 or more gives false.
        return (activityList == null || activityList.size() < 2) && (activityList == null || activityList.size() != 1 || activityList.get(0) == this);
    }

    // 根据是否冷启动去真正跳转入口页 / 开屏
    public static void openAdPageInternal(boolean isTopActivity) {
        // When true, the app is launched by its own package name. Otherwise it navigates to an
        // ARouter path only if the main activity is not on top, so with the main activity already
        // showing, nothing opens.
        if (isTopActivity) {
            ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName());
        } else {
            if (!ComponentManager.Companion.getInstance().getMainService().isMainActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity())) {
                ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).navigation();
            }
        }
    }

    /**
     * A null runnable is ignored. Otherwise the runnable runs synchronously on the caller's
     * thread, with no switch of thread.
     */
    private static void uesWXDo(Runnable action) {
        if (action == null) {
            return;
        }
        action.run();
    }
}
