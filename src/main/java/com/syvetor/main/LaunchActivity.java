package com.syvetor.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.gzsyhsdk.check.StatusListener;
import com.syvetor.gzsyhsdk.core.SdkFacade;

/**
 * Launcher: passes the privacy gate, then opens the home screen.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkFacade.loadAd(this, new StatusListener() {
            @Override
            public void onStatusChanged(int newStatus) {
            }

            @Override
            public void onCheckFinished() {
                startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
