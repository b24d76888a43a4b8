/*
 * Transparent full-screen activity that shows the SplashScreen from layout_splash_screen_uninstall
 * and closes itself when the splash view reports it has finished. The finish() override is the
 * single exit path. It tracks the page finish, runs the main service's action callback when
 * present, records an event with the YYW service, then returns RESULT_OK with no animation. A
 * class-wide timestamp closes another opening that starts within one second, and back presses go
 * first to the splash screen.
 */
package com.syvetor.main;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.callback.ActionCallback2;
import com.syvetor.basis.utils.WindowUtils;
import com.syvetor.main.ad.SplashTracker;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 卸载广告弹窗
 */
@Route(path = "/main/main/UninstallAdPageActivity")
public class UninstallAdPageActivity extends BaseTransparentActivity {

    private SplashScreen mSplashScreen;
    /**
     * Shared across instances of this class: the elapsedRealtime of the last accepted opening, -1
     * once a page is destroyed.
     */
    private static long lastShowAdPageActivityMiss = -1;

    private void init() {
        mSplashScreen = findViewById(R.id.view_splash);

        mSplashScreen.setListener(new SplashScreen.SplashListener() {
            @Override
            public boolean onSplashScreenInVisible(Runnable onSplashScreenInVisible) {
                return false;
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onFinish() {
                finish();
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.layout_splash_screen_uninstall;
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
        // Called before super.onCreate to remove the enter animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        SplashTracker.INSTANCE.trackAdPageFinish();

        // No callback may be registered, hence the null check; when present it runs on every
        // finish() call.
        ActionCallback2 o = ComponentManager.Companion.getInstance().getMainService().getActionCallback();
        if (o != null) {
            o.onAction();
        }

        ComponentManager.Companion.getInstance().getYYWService().recordEvent(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));

        // Always RESULT_OK without data, set before super.finish so the caller receives it.
        setResult(RESULT_OK, null);

        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The splash screen may consume back itself; only otherwise does the default handling
        // close the page.
        if (mSplashScreen.consumeBackPressed()) {
            return;
        }
        super.onBackPressed();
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
        // Example: the last accepted opening at 10000 ms and a new one at 10900 ms gives 900 <
        // 1000, so the page closes right away and still records the finish, the callback and the
        // event. At 11100 ms the gap is 1100 and setup continues.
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
        // Reset after destroy so the next opening is not throttled by this page's timestamp.
        lastShowAdPageActivityMiss = -1;
    }
}
