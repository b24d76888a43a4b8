/*
 * Start-flow splash page: a transparent full-screen activity that gets two flags from the router,
 * shows the SplashScreen from layout_splash_screen and reports splash events to SplashTracker.
 * When the splash completes with addWidget set, the A/B test group chooses between dismissSplash
 * and preloadResources. That call goes to the YYW service, or to the main service when the YYW
 * service is the empty placeholder. With requestStoragePermission set, the page asks for storage
 * access and sends both the dialog and its outcome as JSON properties to both services. Both
 * finish() and onDestroy() run a once-only step that tracks the page becoming invisible and sets
 * RESULT_OK.
 */
package com.syvetor.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.yyw.YYWEmptyService;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigReader;
import com.syvetor.basis.utils.WindowUtils;
import com.syvetor.main.ad.SplashTracker;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/main/StartFlowAdPageActivity")
public class StartFlowAdPageActivity extends BaseTransparentActivity {

    private SplashScreen mSplashScreen;
    /**
     * Shared by all instances: the elapsedRealtime of the last accepted opening, reset to -1 on
     * destroy, used for the one-second throttle in initView.
     */
    private static long lastShowAdPageActivityMiss = -1;
    @Autowired(name = "requestStoragePermission")
    protected boolean requestStoragePermission;
    @Autowired(name = "addWidget")
    protected boolean addWidget;

    /**
     * Both storage permissions are requested together; only the first grant result decides whether
     * the request counts as granted.
     */
    public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Matched in onRequestPermissionsResult to pick out this page's own request.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;

    private void init() {
        mSplashScreen = findViewById(R.id.view_splash);
        mSplashScreen.setListener(new SplashScreen.SplashListener() {
            @Override
            public boolean onSplashScreenInVisible(Runnable onSplashScreenInVisible) {
                return false;
            }

            @Override
            public void onShow() {
                SplashTracker.INSTANCE.trackSplashShow();
            }

            @Override
            public void onComplete() {
                // When addWidget is false, no service is told anything; completion is still
                // tracked below.
                if (addWidget) {
                    if (AbTestManager.getInstance().isTestGroup()) {
                        // An empty YYW service sends the call to the main service instead, so
                        // exactly one service receives it.
                        if (ComponentManager.Companion.getInstance().getYYWService() instanceof YYWEmptyService) {
                            ComponentManager.Companion.getInstance().getMainService().dismissSplash();
                        } else {
                            ComponentManager.Companion.getInstance().getYYWService().dismissSplash();
                        }
                    } else {
                        if (ComponentManager.Companion.getInstance().getYYWService() instanceof YYWEmptyService) {
                            ComponentManager.Companion.getInstance().getMainService().preloadResources();
                        } else {
                            ComponentManager.Companion.getInstance().getYYWService().preloadResources();
                        }
                    }
                }
                // Tracked on every completion, whatever the flags or the test group.
                SplashTracker.INSTANCE.trackSplashComplete();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onFinish() {
                finish();
            }
        });
        if (requestStoragePermission) {
            // The dialog event is reported right after asking, not after the user answers; the
            // answer is reported in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CODE_PERMISSION);
            trackShowDialogSensor();
        }
    }
    /**
     * 功能：发送 “显示权限弹窗” 通知
     */
    private void trackShowDialogSensor() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If any put throws JSONException, the remaining puts and both service updates are
            // skipped silently.
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            ComponentManager.Companion.getInstance().getYYWService().updateSplashProperties(jsonObject);
            ComponentManager.Companion.getInstance().getMainService().updateSplashProperties(jsonObject);
        } catch (JSONException ignored) {
        }
    }


    @Override
    protected int layoutResID() {
        return R.layout.layout_splash_screen;
    }

    @Override
    protected int backgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int activityBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        // The flags are injected before the base onCreate runs, so any setup started from there
        // already sees the intent values.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        SplashTracker.INSTANCE.trackStartFlowCreate();
    }

    /**
     * Guards the invisible step so it runs at most once per instance, although both finish() and
     * onDestroy() call it.
     */
    private boolean hasCallOnAppStartSplashScreenInVisible = false;

    private void onAppStartSplashScreenInVisible() {
        if (!hasCallOnAppStartSplashScreenInVisible) {

            SplashTracker.INSTANCE.trackSplashScreenInVisible();

            // Sets RESULT_OK with no data whatever the outcome; reaching here from finish() puts
            // the result in place before the activity closes, so it can be delivered.
            setResult(RESULT_OK, null);

            hasCallOnAppStartSplashScreenInVisible = true;
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds under a config key and writes it with
     * apply().
     */
    private static void saveDenied() {
        ConfigReader configReader = ConfigReader.getInstance(AppContextHolder.getContext());
        configReader.putLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                System.currentTimeMillis());
        configReader.apply();
    }

    @Override
    public void finish() {
        // Runs before super.finish because a result set after finishing would not reach the
        // caller.
        onAppStartSplashScreenInVisible();
        super.finish();
        // Suppresses the exit animation, matching the enter transition set in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored on this page.
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        WindowUtils.applyFullScreen(this);
        BarUtils.setNavBarLightMode(this, false);
        if (BarUtils.isNavBarVisible(this)) {
            BarUtils.setNavBarColor(
                    this, ContextCompat.getColor(
                            this, R.color.color_000000
                    )
            );
        }
    }

    @Override
    protected void initView() {
        // Example: an opening accepted at 5000 ms and another at 5400 ms gives 400 < 1000, so the
        // second page finishes at once. It still sets RESULT_OK through finish(), but it never
        // sets up the splash view or asks for permission.
        if ((SystemClock.elapsedRealtime() - lastShowAdPageActivityMiss) < 1000) {
            finish();
            return;
        }
        lastShowAdPageActivityMiss = SystemClock.elapsedRealtime();

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a destroy that did not come through finish(); the flag keeps the result and
        // tracking from running twice.
        onAppStartSplashScreenInVisible();
        lastShowAdPageActivityMiss = -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this page's permission request code is handled; any other result is ignored.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    // The grant is judged on the first entry only; an empty array, as from an
                    // interrupted request, counts as denied.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    } else {
                        jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                    }
                    // Both services receive the same JSON object, in this order.
                    ComponentManager.Companion.getInstance().getYYWService().updateSplashProperties(jsonObject);
                    ComponentManager.Companion.getInstance().getMainService().updateSplashProperties(jsonObject);
                } catch (JSONException ignored) {
                }
                break;
        }
    }

}
