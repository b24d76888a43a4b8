/*
 * Activity that notification buttons open. It reads the incoming intent action and compares it
 * with a set of decrypted action strings. It then records a click with NotifyReporter under a
 * category code (1, 2 or 3) and asks AppEntryManager to open the app entry. Each branch passes a
 * callback that, once the entry step answers, stores a source tag in LaunchReporter.pendingSource
 * and starts the app through scheme handling, a route or LaunchFlowHelper. The activity finishes
 * right after the branch is dispatched.
 */
package com.syvetor.yyw.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.ActivityUtils;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.manger.AppEntryManager;
import com.syvetor.yyw.stats.LaunchReporter;
import com.syvetor.yyw.stats.NotifyReporter;
import com.syvetor.yyw.utils.AppLaunchHelper;
import com.syvetor.yyw.utils.EventReporter;
import com.syvetor.yyw.utils.LaunchFlowHelper;

public class YYWNotificationPolytechnicActivity extends BaseActivity {
    /**
     * Gives the main service first chance to handle the action as a scheme, and falls back to
     * launchAppInternal only when handleScheme returns false. Every caller here passes the
     * isTopActivity value captured in onCreate as the flag.
     */
    private void launchApp(boolean coldStartUp, String action) {
        if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
            launchAppInternal(coldStartUp);
        }
    }

    /**
     * With the flag false, it checks whether the current top activity is the main activity and
     * navigates to a decrypted ARouter path only if it is not, so a visible main screen is left
     * alone. With the flag true, it launches the app by its own package name through
     * ActivityUtils.
     */
    private static void launchAppInternal(boolean coldStartUp) {
        if (!coldStartUp) {
            boolean isNewLaunchMain = ComponentManager.Companion.getInstance().getMainService().isMainActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            if (!isNewLaunchMain) {
                ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{})).navigation();
            }
        } else {
            ActivityUtils.launchApp(AppContextHolder.getContext(), com.blankj.utilcode.util.AppUtils.getAppPackageName());
        }
    }

    /**
     * Reports an app launch only when the flag is true, then hands the decrypted entry key, the
     * current A/B test group and the callback to AppEntryManager. Every callback in onCreate
     * ignores the Boolean result value.
     */
    private void setCustomSplashPosition(boolean isColdStartUp, Callback<Boolean> callback) {
        if (isColdStartUp) {
            EventReporter.reportAppLaunch();
        }
        AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                AbTestManager.getInstance().getTestGroup(), callback);
    }

    /**
     * Runs the same sequence as setCustomSplashPosition; onCreate uses it only for the branch that
     * reports category 3.
     */
    private void setOverlayNotificationSplashPosition(boolean isColdStartUp, Callback<Boolean> callback) {
        if (isColdStartUp) {
            EventReporter.reportAppLaunch();
        }
        AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                AbTestManager.getInstance().getTestGroup(), callback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadUtils.runOnUiThread(() -> {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Computed once before branching and captured by every callback, so the launch
            // decision uses the state at click time rather than when a callback fires.
            boolean isTopActivity = AppLaunchHelper.INSTANCE.isTopActivity(this);
            // Each comparison uses the decrypted string as the receiver, so a null action just
            // fails the match instead of throwing.
            if (StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}).equals(action)) {
                NotifyReporter.reportNotifyClick(1, "");
                setCustomSplashPosition(isTopActivity, new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        launchApp(isTopActivity, action);
                    }
                });
            } else if (!StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)
                    && !StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}).equals(action)) {
                if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
                    NotifyReporter.reportNotifyClick(1, "");
                    setCustomSplashPosition(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            ((Runnable) () -> {
                                // Unlike launchApp, pendingSource is set only when the scheme goes
                                // unhandled, and the fallback is LaunchFlowHelper.start. Its first
                                // argument is true only when isTopActivity is false and the top
                                // activity is not the main activity. The wrapping Runnable is run
                                // at once, on the callback's thread.
                                if (!ComponentManager.Companion.getInstance().getMainService().handleScheme(action)) {
                                    LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                            new byte[]{});
                                    if (!isTopActivity) {
                                        boolean isNewLaunchMain = ComponentManager.Companion.getInstance().getMainService().isMainActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
                                        if (isNewLaunchMain) {
                                            LaunchFlowHelper.INSTANCE.start(false, false);
                                        } else {
                                            LaunchFlowHelper.INSTANCE.start(true, false);
                                        }
                                    } else {
                                        LaunchFlowHelper.INSTANCE.start(false, false);
                                    }
                                }
                            }).run();
                        }
                    });
                } else if (StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}).equals(action)) {
                    NotifyReporter.reportNotifyClick(2, "");
                    setCustomSplashPosition(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{});
                            launchApp(isTopActivity, action);
                        }
                    });
                } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
                    NotifyReporter.reportNotifyClick(2, "");
                    setCustomSplashPosition(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{});
                            // This branch skips scheme handling and opens a decrypted route
                            // directly through launchRoute.
                            LaunchFlowHelper.INSTANCE.launchRoute(StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{}), false);
                        }
                    });
                } else if (StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}).equals(action)
                        || StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
                    // The category 3 click carries the last style recorded by
                    // NotificationReminder, and this branch uses the overlay entry method.
                    NotifyReporter.reportNotifyClick(3, NotificationReminder.getInstance().getLastStyle());
                    setOverlayNotificationSplashPosition(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            // Cancellation happens inside the callback, so the notice is removed
                            // only after the entry step responds.
                            NotificationReminder.getInstance().cancelBuilderNotice();
                            LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{});
                            launchApp(isTopActivity, action);
                        }
                    });
                }
            } else {
                // Reached only for the two actions excluded by the else-if above; it repeats the
                // first branch's report and launch.
                NotifyReporter.reportNotifyClick(1, "");
                setCustomSplashPosition(isTopActivity, new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        launchApp(isTopActivity, action);
                    }
                });
            }
            // Runs right after a branch is dispatched, without waiting for its callback, so the
            // order of the callback and this finish depends on AppEntryManager.
            finish();
        });

    }
}
