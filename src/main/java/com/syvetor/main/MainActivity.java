package com.syvetor.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;

/**
 * Home screen: the main business service fills it with its home page and follows its lifecycle.
 */
public class MainActivity extends AppCompatActivity {

    private IMainBusinessService mainService() {
        return ComponentManager.Companion.getInstance().getMainService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainService().onMainCreate(this, savedInstanceState);
        mainService().onMainIntent(this, getIntent());
        mainService().loadMainFragment(this, null, fragment -> getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitAllowingStateLoss());
        ComponentManager.Companion.getInstance().getYYWService().onAppStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mainService().onMainIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainService().onMainResume(this);
        mainService().onMainShow(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainService().onMainPause(this);
    }

    @Override
    public void onBackPressed() {
        if (!mainService().handleBackPressed(this)) {
            super.onBackPressed();
        }
    }
}
