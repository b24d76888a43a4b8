/*
 * Forwards the home screen's lifecycle, intents, activity results and back key to the main
 * business service, which supplies the home page. While the activity lives it is registered on the
 * default EventBus: a LaunchConfig may open the start-flow ad page for a result, and a
 * RunnableHolder's task is run. onCreate asks for app info, and either answer ends in
 * loadMainFragment.
 */
package com.syvetor.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.basis.componentprovider.main.callback.ResultCallback;
import com.syvetor.basis.componentprovider.main.config.RemoteConfig;
import com.syvetor.basis.model2.LaunchConfig;
import com.syvetor.basis.model2.RunnableHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen: the main business service fills it with its home page and follows its lifecycle; the start flow hands
 * it the start-flow splash page to open (LaunchConfig) and the tasks to run (RunnableHolder).
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code of the start-flow ad page; onActivityResult sends only this code to
     * onSplashActivityResult.
     */
    private static final int REQUEST_SPLASH = 1;

    private IMainBusinessService mainService() {
        return ComponentManager.Companion.getInstance().getMainService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainService().onMainCreate(this, savedInstanceState);
        mainService().onMainIntent(this, getIntent());
        mainService().requestAppInfo(new ResultCallback() {
            @Override
            public void onResult(String resultId) {
                loadMainFragment(null);
            }

            @Override
            public void onDataReady(RemoteConfig mainConfig) {
                // The YYW service receives the config before the home page is requested from the
                // main service.
                ComponentManager.Companion.getInstance().getYYWService().setAppInfo(mainConfig);
                loadMainFragment(mainConfig);
            }
        });
        ComponentManager.Companion.getInstance().getYYWService().onAppStart();
        EventBus.getDefault().register(this);
    }

    /** The home page the main service chooses from the app info (none on an error answer). */
    private void loadMainFragment(RemoteConfig config) {
        // commitAllowingStateLoss lets the replace run even when app info arrives after the
        // activity has saved its state, where a plain commit would throw IllegalStateException.
        mainService().loadMainFragment(this, config, fragment -> getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitAllowingStateLoss());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchConfig(LaunchConfig config) {
        if (config.showSplashScreen) {
            // withTransition(0, 0) opens the page without animation, and navigation with
            // REQUEST_SPLASH starts it for a result; a config with showSplashScreen false opens
            // nothing.
            ARouter.getInstance().build("/main/main/StartFlowAdPageActivity").withBoolean("addWidget", config.addWidget)
                    .withTransition(0, 0).navigation(this, REQUEST_SPLASH);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunnableHolder(RunnableHolder holder) {
        // ThreadMode.MAIN delivers on the main thread, so the task runs there whatever thread
        // posted it.
        holder.runnable.run();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPLASH) {
            mainService().onSplashActivityResult(requestCode, resultCode, data);
        } else {
            mainService().onActivityResult(requestCode, resultCode, data);
        }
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
    protected void onDestroy() {
        // Unregistered before the service and super tear down, so later events are not delivered
        // to this activity.
        EventBus.getDefault().unregister(this);
        mainService().onMainDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The service sees the back key first; the default back handling runs only when it returns
        // false.
        if (!mainService().handleBackPressed(this)) {
            super.onBackPressed();
        }
    }
}
