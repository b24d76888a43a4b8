/*
 * Shared base for the app's home-screen widget providers. Each subclass supplies only a type code,
 * and switch statements here map that code to its views class, component name and display name.
 * Every update goes through the asynchronous checkAvailable callback of BaseWidgetRemoteViews, and
 * views are pushed only when it answers true. Enabling or deleting a widget refreshes all widget
 * kinds. Enabling also requests a service start and may launch the app for a pending scene, while
 * disabling clears reporter state. Component names for the built-in types are memoised in a static
 * map shared by all providers.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.appconfig.SplashConfig;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.stats.DesktopWidgetReporter;
import com.syvetor.yyw.stats.LaunchReporter;
import com.syvetor.yyw.utils.AppLaunchHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    public static String logTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Feeds createRemoteViews and getWidgetTypeName. A code with no case there gets null views, so
     * its updates do nothing and its name is empty.
     */
    protected abstract int getWidgetType();

    /**
     * These codes are the keys for the switches below and for componentCache. The red-pocket kinds
     * use 11 to 13.
     */
    public static final int TYPE_SECOND_WIDGET = 2;
    public static final int TYPE_RECHARGE_4X1 = 1;
    public static final int TYPE_RED_POCKET_A = 11;
    public static final int TYPE_RED_POCKET_B = 12;
    public static final int TYPE_RED_POCKET_C = 13;

    /**
     * Both strings are computed when the class is initialised, so AppContextHolder must already
     * hold a context by then. Prefixing the package name keeps the actions specific to this
     * application.
     */
    public static final String packageRefreshAction = AppContextHolder.getContext().getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String packageUpdateAction = AppContextHolder.getContext().getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * 任意组件的缓存
     */
    private static Map<Integer, ComponentName> componentCache = new HashMap<>();
    /**
     * Source-retention marker with no members, so nothing of it stays in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppWidgetType {

    }

    /**
     * Public static flag that handleActivityScene sets to true when the matching scene arrives.
     */
    public static boolean hotStartFlag = false;

    // If the widget guide activity is open, close it first and run the task after a delay
    private static void runAfterClosingPolytechnic(Runnable runnable) {
        // Compares canonical class names to find the guide activity, and the scan stops at the
        // first match.
        List<Activity> activityList = ActivityUtils.getActivityList();
        WidgetPolytechnicActivity existPolytechnicActivity = null;
        if (activityList != null) {
            for (Activity activity : activityList) {
                if (WidgetPolytechnicActivity.class.getCanonicalName().equals(activity.getClass().getCanonicalName())) {
                    existPolytechnicActivity = (WidgetPolytechnicActivity) activity;
                    break;
                }
            }
        }

        if (existPolytechnicActivity != null) {
            // The finish call and the task run together in one posted task, so after a 1000 ms
            // wait the task always follows the finish.
            ThreadHelper.postDelayed(() -> {
                ActivityUtils.finishActivity(WidgetPolytechnicActivity.class);
                runnable.run();
            }, 1000L);
        } else {
            runnable.run();
        }

    }

    private static void handleActivityScene(String activityScene) {
        // Acts only when the scene equals one fixed value. A null scene from consumePendingScene
        // fails equals and does nothing.
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(activityScene)) {
            hotStartFlag = true;
            WidgetPolytechnicActivity.needHotStartAdPage = true;
            // Both callback branches record the pull source and then launch the app after the
            // guide activity is closed. They differ in the flag passed to resolvePullSource, and
            // the enabled branch posts the launch through ThreadHelper instead of calling it
            // directly.
            AppLaunchHelper.INSTANCE.requestConfig(AppLaunchHelper.INSTANCE.isTaskRootOnly(), new Callback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    if (SplashConfig.getInstance().isLaunchEnabled()) {
                        LaunchReporter.resolvePullSource(true);
                        runWhenReady(new Runnable() {
                            @Override
                            public void run() {
                                ThreadHelper.post(() -> {
                                    com.syvetor.basis.utils.ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName());
                                });

                            }
                        });

                    } else {
                        LaunchReporter.resolvePullSource(false);
                        runWhenReady(new Runnable() {
                            @Override
                            public void run() {
                                com.syvetor.basis.utils.ActivityUtils.launchApp(AppContextHolder.getContext(), AppUtils.getAppPackageName());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Package-visible wrapper so other classes here can queue work behind the guide-activity
     * close.
     */
    static void runWhenReady(Runnable runnable) {
        runAfterClosingPolytechnic(runnable);
    }

    @Nullable
    private static ComponentName createComponentName(Context context, int appWidgetType) {
        switch (appWidgetType) {
            case TYPE_RED_POCKET_A:
                return new ComponentName(context, AppWidgetProviderRedPocketA.class);
            case TYPE_RED_POCKET_B:
                return new ComponentName(context, AppWidgetProviderRedPocketB.class);
            case TYPE_RED_POCKET_C:
                return new ComponentName(context, AppWidgetProviderRedPocketC.class);
            case TYPE_RECHARGE_4X1:
                return new ComponentName(context, RechargeAppWidgetProvider4x1.class);
            default:
                return null;
        }
    }

    /**
     * Used as a prefix for lifecycle message strings. Unknown codes fall through to the empty
     * string.
     */
    private String getWidgetTypeName() {
        switch (getWidgetType()) {
            case TYPE_RECHARGE_4X1:
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            case TYPE_RED_POCKET_A:
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            case TYPE_RED_POCKET_B:
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            case TYPE_RED_POCKET_C:
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            default:
                break;
        }
        return "";
    }

    /**
     * Redraws all four widget kinds. Each kind goes through getComponentName with isCustomWidget
     * false, so the cached names are reused, and each kind runs its own availability check.
     */
    public static void refreshAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        updateWidget(appWidgetManager, getComponentName(context, TYPE_RECHARGE_4X1, false), new com.syvetor.yyw.deskcomponent.RechargeRemoteWidget4x1(context));
        updateWidget(appWidgetManager, getComponentName(context, TYPE_RED_POCKET_A, false), new com.syvetor.yyw.deskcomponent.WidgetRedPocketARemoteViews(context));
        updateWidget(appWidgetManager, getComponentName(context, TYPE_RED_POCKET_B, false), new com.syvetor.yyw.deskcomponent.WidgetRedPocketBRemoteViews(context));
        updateWidget(appWidgetManager, getComponentName(context, TYPE_RED_POCKET_C, false), new com.syvetor.yyw.deskcomponent.WidgetRedPocketCRemoteViews(context));
    }

    /**
     * If any argument is null, nothing is updated. Because the push happens inside the callback,
     * it may come after this method returns if checkAvailable answers later.
     */
    public static void updateWidget(AppWidgetManager appWidgetManager, ComponentName componentName, BaseWidgetRemoteViews remoteViews) {
        if (appWidgetManager != null && componentName != null && remoteViews != null) {
            remoteViews.checkAvailable(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result) {
                        appWidgetManager.updateAppWidget(componentName, remoteViews);
                    }
                }
            });
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Creates a new views object on every call, matching the subclass's type code.
     */
    private BaseWidgetRemoteViews createRemoteViews(Context context) {
        switch (getWidgetType()) {
            case TYPE_RECHARGE_4X1:
                return new com.syvetor.yyw.deskcomponent.RechargeRemoteWidget4x1(context);
            case TYPE_RED_POCKET_A:
                return new com.syvetor.yyw.deskcomponent.WidgetRedPocketARemoteViews(context);
            case TYPE_RED_POCKET_B:
                return new com.syvetor.yyw.deskcomponent.WidgetRedPocketBRemoteViews(context);
            case TYPE_RED_POCKET_C:
                return new com.syvetor.yyw.deskcomponent.WidgetRedPocketCRemoteViews(context);
            default:
                return null;
        }
    }

    /**
     * Unlike updateWidget, this updates only the given IDs, and one views object is shared by all
     * of them.
     */
    protected void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        BaseWidgetRemoteViews remoteViews = createRemoteViews(context);
        if (remoteViews != null) {
            remoteViews.checkAvailable(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    String tag = logTag;
                    String message = getWidgetTypeName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result;
                    if (result) {
                        for (int appWidgetId : appWidgetIds) {
                            String itemTag = logTag;
                            String itemMessage = getWidgetTypeName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + appWidgetId;
                            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        String message = getWidgetTypeName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Marks the removal in the cache store before redrawing. The redraw uses the application
        // context from AppContextHolder rather than the receiver's context.
        WidgetCacheStore.setRemoveWidgetFlag(true);
        String message = getWidgetTypeName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        refreshAllWidgets(AppContextHolder.getContext());
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        String message = getWidgetTypeName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        getWidgetType();
        // Called when the last instance of this provider is removed, and it clears the reporter's
        // state.
        DesktopWidgetReporter.clear();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        String message = getWidgetTypeName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        getWidgetType();
        // Fetches the pending scene for this type first. The service start and a full redraw come
        // next, and handleActivityScene runs last, so the widgets are drawn before any app launch
        // is requested.
        String activityScene = DesktopWidgetReporter.consumePendingScene(getWidgetType());
        AppLaunchHelper.INSTANCE.startServiceIfAllowed();
        refreshAllWidgets(AppContextHolder.getContext());
        handleActivityScene(activityScene);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String message = getWidgetTypeName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // This runs for every broadcast. For an enable broadcast, super.onReceive has already
        // called onEnabled, so the service start is requested twice.
        AppLaunchHelper.INSTANCE.startServiceIfAllowed();
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        String message = getWidgetTypeName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        String message = getWidgetTypeName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Passes the system-supplied IDs on to updateWidgets.
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Custom widgets ask the business service and skip the cache. Built-in types check the cache,
     * build the name on a miss and store only non-null results. The first call for
     * TYPE_RED_POCKET_A misses and caches the name, and later calls return that cached object.
     * Code 2 returns null every time.
     */
    public static ComponentName getComponentName(Context context, int appWidgetType, boolean isCustomWidget) {
        ComponentName componentName;
        if (isCustomWidget) {
            componentName = ComponentManager.Companion.getInstance().getYYWBusinessService().getWidgetComponent(context, appWidgetType);
        } else {
            // The map is recreated if it is null, so the lookup below never runs on a null map.
            if (componentCache == null) {
                componentCache = new HashMap<>();
            }

            componentName = componentCache.get(appWidgetType);
            if (componentName == null) {
                componentName = createComponentName(context, appWidgetType);
            }
            if (componentName != null) {
                componentCache.put(appWidgetType, componentName);
            }
        }
        return componentName;
    }
}
