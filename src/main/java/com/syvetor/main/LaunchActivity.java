package com.syvetor.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.gzsyhsdk.check.StatusListener;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.main.ad.SplashTracker;
import com.syvetor.main.view.SplashScreen;

/**
 * Launcher: passes the privacy gate, shows the splash, runs the yyw start flow, then opens the home screen.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the start is not allowed yet until the first start reaches the home screen: this start activates the device
        boolean deviceActivate = !AbTestManager.getInstance().isStartAllowed();
        SdkFacade.loadAd(this, new StatusListener() {
            @Override
            public void onStatusChanged(int newStatus) {
                if (newStatus == StatusListener.STATUS_PARTIAL) {
                    ComponentManager.Companion.getInstance().getMainService().onPrivacyAgreed(getLocalClassName());
                }
            }

            @Override
            public void onCheckFinished() {
                showSplash(deviceActivate);
            }
        });
    }

    private void showSplash(boolean deviceActivate) {
        ComponentManager.Companion.getInstance().getMainService().setupSplashWindow(this);
        // the listener goes on before the view is attached: the splash may end as soon as it is
        SplashScreen splash = (SplashScreen) getLayoutInflater().inflate(R.layout.layout_splash_screen, null);
        splash.setListener(new SplashScreen.SplashListener() {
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
                SplashTracker.INSTANCE.trackSplashComplete();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onFinish() {
                ComponentManager.Companion.getInstance().getYYWService().runWithDeviceActivate(deviceActivate,
                        LaunchActivity.this, () -> {
                            startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                            finish();
                        });
            }
        });
        setContentView(splash);
    }
}
