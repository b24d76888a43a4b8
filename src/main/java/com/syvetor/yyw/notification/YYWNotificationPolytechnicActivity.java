package com.syvetor.yyw.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ILL1l1L;
import com.blankj.utilcode.util.ThreadUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.ActivityUtils;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.manger.AppEntryManager;
import com.syvetor.reporting.EventReporter;
import com.syvetor.reporting.LaunchReporter;
import com.syvetor.reporting.NotifyReporter;
import com.syvetor.yyw.utils.AppLaunchHelper;
import com.syvetor.yyw.utils.LaunchFlowHelper;

public class YYWNotificationPolytechnicActivity extends BaseActivity {
    private void launchApp(boolean coldStartUp, String action) {
        if (!ComponentManager.Companion.getManager().getActionHandler().handleAction(action)) {
            launchAppInternal(coldStartUp);
        }
    }

    private static void launchAppInternal(boolean coldStartUp) {
        if (!coldStartUp) {
            boolean isNewLaunchMain = ComponentManager.Companion.getManager().getMainPageProvider().isMainPage(ILL1l1L.L1llLl1iL());
            if (!isNewLaunchMain) {
                ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{})).navigation();
            }
        } else {
            ActivityUtils.launchApp(AppContextHolder.getContext(), com.blankj.utilcode.util.I1lli_2.iLLIi1lll1());
        }
    }

    private void setCustomSplashPosition(boolean isColdStartUp, Callback<Boolean> callback) {
        if (isColdStartUp) {
            EventReporter.reportColdStartUp();
        }
        AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                AbTestManager.getInstance().getTestGroup(), callback);
    }

    private void setOverlayNotificationSplashPosition(boolean isColdStartUp, Callback<Boolean> callback) {
        if (isColdStartUp) {
            EventReporter.reportOverlayColdStartUp();
        }
        AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                AbTestManager.getInstance().getTestGroup(), callback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadUtils.lIl11LIl(() -> {
            Intent intent = getIntent();
            String action = intent.getAction();
            boolean isTopActivity = AppLaunchHelper.INSTANCE.isTopActivity(this);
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
                                if (!ComponentManager.Companion.getManager().getActionHandler().handleAction(action)) {
                                    LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                            new byte[]{});
                                    if (!isTopActivity) {
                                        boolean isNewLaunchMain = ComponentManager.Companion.getManager().getMainPageProvider().isMainPage(ILL1l1L.L1llLl1iL());
                                        if (isNewLaunchMain) {
                                            LaunchFlowHelper.instance.start(false, false);
                                        } else {
                                            LaunchFlowHelper.instance.start(true, false);
                                        }
                                    } else {
                                        LaunchFlowHelper.instance.start(false, false);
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
                            LaunchFlowHelper.instance.launchRoute(StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{}), false);
                        }
                    });
                } else if (StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}).equals(action)
                        || StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(action)) {
                    NotifyReporter.reportNotifyClick(3, NotificationReminder.getInstance().getReportExtra());
                    setOverlayNotificationSplashPosition(isTopActivity, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            NotificationReminder.getInstance().markClicked();
                            LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{});
                            launchApp(isTopActivity, action);
                        }
                    });
                }
            } else {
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
            finish();
        });

    }
}
