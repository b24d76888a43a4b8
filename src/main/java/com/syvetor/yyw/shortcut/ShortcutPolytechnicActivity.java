/*
 * Routes each incoming intent by its action. onCreate posts the dispatch through ThreadHelper and
 * compares the action against the constants in a fixed if-chain. The matching branch sets public
 * static launch flags and asks AppEntryManager to open the app entry with the current A/B test
 * group. The callback then opens the follow-up screen. The uninstall, delete and remove actions
 * share one path ending in UninstallActivity. Redpack navigates to the RedPocketReceivedActivity
 * route, withdraw restarts the launch flow, and test opens a debug panel. The activity finishes
 * itself at the end of every dispatch.
 */
package com.syvetor.yyw.shortcut;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.activity.RedPocketReceivedActivity;
import com.syvetor.yyw.manger.AppEntryManager;
import com.syvetor.yyw.stats.LaunchReporter;
import com.syvetor.yyw.stats.PopupEventReporter;
import com.syvetor.yyw.utils.LaunchFlowHelper;

public class ShortcutPolytechnicActivity extends BaseActivity {

    /**
     * Each action constant is compared with the intent's action by calling equals on the constant,
     * so a null action matches none of them and falls to the final else branch.
     */
    public final static String ACTION_CLICK_SHORTCUT_UNINSTALL = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String ACTION_CLICK_SHORTCUT_DELETE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String ACTION_CLICK_SHORTCUT_REMOVE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String ACTION_CLICK_SHORTCUT_TEST = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String ACTION_CLICK_SHORTCUT_REDPACK = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String ACTION_CLICK_SHORTCUT_WITHDRAW = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String SHORTCUT_EXTRA = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String SHORTCUT_EXTRA_FIRST_IN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * This class only ever sets launchAppByShortcut and isNoNeedSplashScreenA2 to true and never
     * clears them, so their values persist for the rest of the process.
     */
    public static boolean launchAppByShortcut = false;
    /**
     * Set false by the uninstall, delete, remove and redpack branches and true by withdraw, while
     * the test branch leaves it unchanged.
     */
    public static boolean isNeedLaunchAdPage = false;
    public static boolean isNoNeedSplashScreenA2 = false;

    /**
     * ActivityUtils finishes any open UninstallActivity instances, so the uninstall-style branches
     * do not stack a new one on top of an old one.
     */
    private void checkFinishUninstallActivity() {
        ActivityUtils.finishActivity(UninstallActivity.class);
    }

    /**
     * Records a source in LaunchReporter.pendingSource before every start made through this
     * helper; the redpack and withdraw branches set the same field themselves before launching.
     */
    private void startActivityInternal(Intent intent) {
        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // With no intent there is nothing to route, so the activity closes at once.
        if (null == intent) {
            finish();
            return;
        }
        // The whole dispatch, including the closing finish call, runs inside the posted task
        // rather than directly in onCreate.
        ThreadHelper.post(() -> {
            if (ACTION_CLICK_SHORTCUT_UNINSTALL.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                checkFinishUninstallActivity();
                // The Boolean result is ignored, so UninstallActivity is started whatever
                // openAppEntryAuto reports.
                AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AbTestManager.getInstance().getTestGroup(), new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        // This local intent shadows the outer one and carries an enter-type value
                        // under UNINSTALL_ENTER_TYPE.
                        Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        startActivityInternal(intent);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_DELETE.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                checkFinishUninstallActivity();
                AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AbTestManager.getInstance().getTestGroup(), new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        startActivityInternal(intent);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_REMOVE.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                checkFinishUninstallActivity();
                AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AbTestManager.getInstance().getTestGroup(), new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        startActivityInternal(intent);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_REDPACK.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AbTestManager.getInstance().getTestGroup(), new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        PopupEventReporter.trackPopupState1(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        PopupEventReporter.trackPopupState2(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        LaunchFlowHelper.INSTANCE.launchWithPath(RedPocketReceivedActivity.Companion.getRoutePath());
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_WITHDRAW.equals(intent.getAction())) {
                // This is the only branch that sets isNeedLaunchAdPage and isNoNeedSplashScreenA2
                // to true before opening the entry.
                isNeedLaunchAdPage = true;
                isNoNeedSplashScreenA2 = true;
                launchAppByShortcut = true;
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                AppEntryManager.getInstance().openAppEntryAuto(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AbTestManager.getInstance().getTestGroup(), new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        LaunchReporter.pendingSource = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        // Restarts the launch flow with both arguments false instead of opening a
                        // specific screen.
                        LaunchFlowHelper.INSTANCE.start(false, false);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_TEST.equals(intent.getAction())) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                ComponentManager.Companion.getInstance().getDebugService().showDebugPanel();
            } else {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String s = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getIntent();
            }
            // Runs after every branch, while the openAppEntryAuto callbacks start screens through
            // ShortcutPolytechnicActivity.this and may therefore fire after this finish.
            finish();
        });

    }


}
