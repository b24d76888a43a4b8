/*
 * Handles widget click broadcasts by comparing the intent action against a chain of expected
 * values and running the first branch that matches. The package-refresh branch posts a new
 * AdConfig on EventBus, reports foreground and desktop status, and marks the cache flag stored.
 * Most other branches clear available, set pendingCheck and ask AppLaunchHelper for config. Once
 * that request calls back, they set LaunchReporter.pendingSource on a background task and offer
 * the action to the main service's handleScheme. Only when that returns false do they open a
 * target page or start the launch flow. The two static flags are state that other code can read
 * after a click.
 */
package com.syvetor.yyw.deskcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.config2.AdConfig;
import com.syvetor.yyw.stats.DesktopStateReporter;
import com.syvetor.yyw.stats.LaunchReporter;
import com.syvetor.yyw.utils.AppLaunchHelper;
import com.syvetor.yyw.utils.EventReporter;
import com.syvetor.yyw.utils.LaunchFlowHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class WidgetPolytechnicBroadcast extends BroadcastReceiver {
    /**
     * Set to false by every branch except the package-refresh one; nothing in this class sets it
     * back to true.
     */
    public static boolean available = true;
    /**
     * Set to true by each branch that defers its work through requestConfig; the refresh branch
     * and the branch that opens the scan page leave it unchanged.
     */
    public static boolean pendingCheck;

    /**
     * A null runnable is ignored; any other is handed to ThreadHelper.execute instead of running
     * inline in the callback.
     */
    public static void runInBackground(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        ThreadHelper.execute(runnable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the null check, so tracking sees every broadcast, including one that carries
        // a null intent.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null) {
            return;
        }

        // Each comparison below calls equals on the expected value and passes action as the
        // argument, so a null action is never dereferenced and falls through every branch.
        String action = intent.getAction();
        if (BaseAppWidgetProvider.packageRefreshAction.equals(action)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // A fresh AdConfig instance is posted to whatever subscribers are registered on the
            // default EventBus.
            EventBus.getDefault().post(new AdConfig());
            EventReporter.reportAppForeground();
            DesktopStateReporter.reportStatus(true);
            WidgetCacheStore.setFlagStored(true);
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            available = false;
            pendingCheck = true;
            // isTop is read at click time, before the asynchronous request, so the callback and
            // the background task both act on that earlier state.
            AppLaunchHelper appLaunchHelper = AppLaunchHelper.INSTANCE;
            boolean isTop = appLaunchHelper.isTopActivity(null);
            // The Boolean passed to onResult is not read; the same work runs whatever the request
            // reports.
            appLaunchHelper.requestConfig(isTop, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    // Only this branch sets the open flag and refreshes the 4x1 widget, and it
                    // does so before the background work is queued.
                    WidgetCacheStore.setOpenFlagTrue();
                    RechargeAppWidgetProvider4x1.updateWidget(AppContextHolder.getContext());
                    runInBackground(() -> {
                        // Assigned before handleScheme is called, so the source is already in
                        // place whichever path then opens a page.
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        // handleScheme receives the raw action; when it returns true it has taken
                        // over the click, and the ad page is not opened.
                        if (ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                            return;
                        }

                        WidgetPolytechnicActivity.openAdPageInternal(isTop);
                    });
                }
            });
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                .equals(action)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            available = false;
            // Unlike the neighbouring branches, this one makes no config request and leaves
            // pendingCheck unchanged; it opens the scan page directly, using the application
            // context.
            WidgetPolytechnicActivity.goToScanPage(AppContextHolder.getContext());
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            available = false;
            pendingCheck = true;
            AppLaunchHelper appLaunchHelper = AppLaunchHelper.INSTANCE;
            boolean isTop = appLaunchHelper.isTopActivity(null);
            appLaunchHelper.requestConfig(isTop, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    runInBackground(() -> {
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        if (ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                            return;
                        }

                        // The big-wheel page is requested before openAdPageInternal, so both run
                        // in this order within the same background task.
                        WidgetPolytechnicActivity.goToBigWheel();
                        WidgetPolytechnicActivity.openAdPageInternal(isTop);
                    });
                }
            });
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            available = false;
            pendingCheck = true;
            AppLaunchHelper appLaunchHelper = AppLaunchHelper.INSTANCE;
            boolean isTop = appLaunchHelper.isTopActivity(null);
            appLaunchHelper.requestConfig(isTop, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    runInBackground(() -> {
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        if (ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                            return;
                        }

                        // The red-pocket page is requested first, then the ad page, with the isTop
                        // value captured at click time.
                        WidgetPolytechnicActivity.goToGetRedPocket();
                        WidgetPolytechnicActivity.openAdPageInternal(isTop);
                    });
                }
            });
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            available = false;
            pendingCheck = true;
            AppLaunchHelper appLaunchHelper = AppLaunchHelper.INSTANCE;
            boolean isTop = appLaunchHelper.isTopActivity(null);
            appLaunchHelper.requestConfig(isTop, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    runInBackground(() -> {
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                            // This branch starts the launch flow instead of opening the ad page.
                            // The first argument is true only when the app was not on top at click
                            // time and the current top activity is not the main activity. For
                            // example, isTop false with another activity on top gives start(true,
                            // false); isTop true gives start(false, false).
                            if (!isTop) {
                                if (ComponentManager.Companion.getInstance().getMainService().isMainActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity())) {
                                    LaunchFlowHelper.INSTANCE.start(false, false);
                                } else {
                                    LaunchFlowHelper.INSTANCE.start(true, false);
                                }
                            } else {
                                LaunchFlowHelper.INSTANCE.start(false, false);
                            }
                        }
                    });
                }
            });
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            available = false;
            pendingCheck = true;
            AppLaunchHelper appLaunchHelper = AppLaunchHelper.INSTANCE;
            boolean isTop = appLaunchHelper.isTopActivity(null);
            appLaunchHelper.requestConfig(isTop, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    runInBackground(() -> {
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                            // Same effect as the branch below and the earlier red-pocket branch:
                            // red-pocket page, then ad page, but only when handleScheme declines
                            // the action.
                            WidgetPolytechnicActivity.goToGetRedPocket();
                            WidgetPolytechnicActivity.openAdPageInternal(isTop);
                        }
                    });
                }
            });
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            available = false;
            pendingCheck = true;
            AppLaunchHelper appLaunchHelper = AppLaunchHelper.INSTANCE;
            boolean isTop = appLaunchHelper.isTopActivity(null);
            appLaunchHelper.requestConfig(isTop, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    runInBackground(() -> {
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        // Inverted check: the pages open only when handleScheme returns false,
                        // which matches the early-return form used in the earlier branches.
                        if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                            WidgetPolytechnicActivity.goToGetRedPocket();
                            WidgetPolytechnicActivity.openAdPageInternal(isTop);
                        }
                    });
                }
            });
        }
    }
}
