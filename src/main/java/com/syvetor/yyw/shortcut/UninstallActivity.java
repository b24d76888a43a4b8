/*
 * Runs a full-screen page in which the app icon breaks into particles while an interstitial ad
 * loads, then shows either the ad or a success panel. initView reads the entry type and starts the
 * ad load and preload. onResume pushes a page-stack entry and schedules the particle animation
 * once the icon is laid out. The animation's end listener and the ad listener each set shared
 * flags (animation ended, ad loaded, load failed, no ad needed) and check the other's flags, so
 * whichever finishes last decides between showing the ad, a loading dialog or the success view.
 * Closing the ad, or the ad failing, leads to the success view, and the close and ok buttons leave
 * through onClose.
 */
package com.syvetor.yyw.shortcut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.bullfrog.particle.I1lli_2;
import com.bullfrog.particle.animation.ParticleAnimation;
import com.bullfrog.particle.particle.configuration.Shape;
import com.syvetor.basis.appconfig.PageInfo;
import com.syvetor.basis.appconfig.PageStack;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.popup.AdListener;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo;
import com.syvetor.basis.statistics.AppEventReporter;
import com.syvetor.basis.statistics.StatisticsReporter;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.reporting.R;
import com.syvetor.yyw.dialog.YYWLoadingDialog;
import com.syvetor.yyw.keys.AdLoader;
import com.syvetor.yyw.manger.CallbackRegistry;
import com.syvetor.yyw.stats.UninstallReporter;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Registered with ARouter under this path so other modules can open the page by route instead of
 * by class.
 */
@Route(path = "/gz_yyw/shortcut/UninstallActivity")
public class UninstallActivity extends BaseTransparentActivity {

    /**
     * Intent extra key under which callers pass the entry type read in initView and sent with the
     * enter report.
     */
    public static String UNINSTALL_ENTER_TYPE = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    /**
     * Time of the first back press while the ad is on screen; 0 means no press has been counted
     * yet.
     */
    private long mLastBackPressTime;
    /**
     * Static so it can be read without an instance; showA sets it and the callback registered
     * there clears it when the routed ad page reports back.
     */
    public static boolean launchAdPage = false;
    /**
     * Window in milliseconds within which a second back press closes a shown ad.
     */
    private static final int QUIT_CLICK_DURATION = 1500;
    private ViewGroup sdkContainer;
    private ImageView appIconIv;
    private TextView appNameTv;
    private I1lli_2 particleManager;
    private ImageView closeIv;
    private ViewGroup uninstallSuccessViewGroup;
    private TextView appDetailVersionTv;
    private TextView appDetailPackageSizeTv;
    private LottieAnimationView uninstallSuccessLottieView;
    private TextView okTv;
    /**
     * Page-stack entry for the particle stage; built once, pushed in onResume and removed when the
     * success view replaces it or in onDestroy.
     */
    private PageInfo particleHotAliveLastPageInfo;
    private PageInfo uninstallSuccessHotAliveLastPageInfo;
    private AdLoader chargeAAdLoader;
    /**
     * Set by the animation listener; the ad callbacks read it to choose between acting now and
     * leaving work in particleAnimationEndCallback.
     */
    private boolean isParticleAnimationEnd = false;
    private boolean isChargeALoaded = false;
    private boolean isChargeALoadFailed = false;
    private boolean isChargeAShowed = false;
    /**
     * True when no ad position is configured, so the end of the animation goes straight to the
     * success view instead of waiting for an ad.
     */
    private boolean isNoNeedChargeA = false;
    private boolean isChargeAClosed = false;
    //动画结束后的回调
    private Runnable particleAnimationEndCallback = null;

    private YYWLoadingDialog YYWLoadingDialog = null;
    private String INNER_TAG = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    /**
     * Set once the particle animation starts, so later onResume calls do not push the page entry,
     * report entry or schedule the animation again.
     */
    private boolean isShowParticleAnimator = false;

    /**
     * Main-looper handler for the delayed animation start and Lottie playback; onDestroy removes
     * the pending animation start.
     */
    private Handler uiHandle = new Handler(Looper.getMainLooper());

    /**
     * Set only by onClose, so onStop reports an exit only when the page is being left through the
     * close or ok buttons.
     */
    private boolean isGoToFinish = false;

    //上报需要的参数
    private String uninstallEnterType = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    @Override
    @SuppressLint("")
    protected void initView() {
        sdkContainer = findViewById(R.id.sdk_container);
        appIconIv = findViewById(R.id.app_icon_iv);
        appNameTv = findViewById(R.id.app_name_tv);
        closeIv = findViewById(R.id.close_iv);
        // Close and ok buttons share the same report-then-close path, differing only in the label
        // passed to the click report.
        closeIv.setOnClickListener(view -> {
            UninstallReporter.reportPageClick(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}));
            onClose();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        uninstallSuccessViewGroup = findViewById(R.id.uninstall_success_view_group);
        appDetailVersionTv = findViewById(R.id.app_detail_version_tv);
        appDetailPackageSizeTv = findViewById(R.id.app_detail_package_size_tv);
        uninstallSuccessLottieView = findViewById(R.id.uninstall_success_lottie_view);
        okTv = findViewById(R.id.ok_tv);
        okTv.setOnClickListener(view -> {
            UninstallReporter.reportPageClick(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}));
            onClose();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        appDetailVersionTv.setText(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + com.blankj.utilcode.util.AppUtils.getAppVersionName());
        appDetailPackageSizeTv.setText(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        // Clears the reporter's per-visit state before this visit's enter and open reports are
        // sent.
        UninstallReporter.resetState();
        // Keeps the default entry type unless the caller passed a non-empty value.
        if(getIntent() != null) {
            String uninstallEnterTypeTemp = getIntent().getStringExtra(UNINSTALL_ENTER_TYPE);
            if(uninstallEnterTypeTemp != null && !uninstallEnterTypeTemp.isEmpty()) {
                uninstallEnterType = uninstallEnterTypeTemp;
            }
        }
        //加载广告位
        CustomSplashPositionUtil.Companion companion = CustomSplashPositionUtil.Companion;
        String splashSource = companion.getInstance().getSplashSource();
        // An empty ad source skips both loads and marks that no ad is needed; the target is
        // preloaded only when a source is also set.
        if(!TextUtils.isEmpty(splashSource)){
            loadA(splashSource);

            String splashTarget = companion.getInstance().getSplashTarget();
            if(!TextUtils.isEmpty(splashTarget)){
                loadA1D(splashTarget);
            }
        }else{
            isNoNeedChargeA = true;
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_recharge_uninstall;
    }

    /**
     * CLEAR_TOP makes the system reuse an existing matching activity and drop the ones above it
     * instead of stacking a new one.
     */
    public void onBackHome() {
        Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isShowParticleAnimator) {
            //动画未播放时
            if (particleHotAliveLastPageInfo == null) {
                PageInfo.ActivityInfo2 activityInfo = new PageInfo.ActivityInfo2();
                activityInfo.className = StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                particleHotAliveLastPageInfo = PageInfo.ofActivity(activityInfo);
                particleHotAliveLastPageInfo.positionId = StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
            }
            PageStack.getInstance().push(particleHotAliveLastPageInfo);
            UninstallReporter.reportEnter(uninstallEnterType);
            // Waits 500 ms for layout; if the icon is still not laid out it retries once more
            // after another 500 ms through the runnable.
            uiHandle.postDelayed(() -> {
                if (appIconIv == null || !ViewCompat.isLaidOut(appIconIv)) {
                    uiHandle.postDelayed(startParticleAnimatorRunnable, 500);
                    return;
                }
                startParticleAnimatorRunnable.run();
            }, 500);
        }
    }

    /**
     * If the icon is still not laid out at this point, this path returns without starting the
     * animation and nothing reschedules it.
     */
    private final Runnable startParticleAnimatorRunnable = () -> {
        if (appIconIv == null || !ViewCompat.isLaidOut(appIconIv)) {
            return;
        }
        initAnimator();
        startAnimator();
    };
    
    @Override
    public void onBackPressed() {
        // While a shown ad is still open, back needs two presses within 1500 ms. Example: a press
        // at 10000 stores the time; a press at 11000 gives 1000, which is not over 1500, so the ad
        // is closed; a press at 12000 instead gives 2000 and restarts the window.
        if (!isChargeAClosed && isChargeAShowed) {
            //广告展示中，需在间隔内连按两次返回键才关闭
            long currentTime = System.currentTimeMillis();
            if (mLastBackPressTime == 0 || currentTime - mLastBackPressTime > QUIT_CLICK_DURATION) {
                mLastBackPressTime = currentTime;
                return;
            }
            onMyAdClose();
            isChargeAClosed = true;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending animation start so it cannot run against a destroyed activity.
        uiHandle.removeCallbacks(startParticleAnimatorRunnable);
        if (uninstallSuccessHotAliveLastPageInfo != null)
            PageStack.getInstance().removePage(uninstallSuccessHotAliveLastPageInfo);
        if(particleHotAliveLastPageInfo != null) {
            PageStack.getInstance().removePage(particleHotAliveLastPageInfo);
        }
    }

    @Override
    protected void onStop() {
        // The exit report is sent before super.onStop so it is issued while the activity is still
        // in its stopping callback.
        if(isGoToFinish) {
            AppEventReporter.reportExit(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}));
        }
        super.onStop();
    }

    private void onClose() {
        boolean hasIndex = false;
        // Looks through the live activities for the app's main activity; only when it exists does
        // the page also send the home intent before finishing.
        for (Activity activity : ActivityUtils.getActivityList()) {
            if(ComponentManager.Companion.getInstance().getMainService().isMainActivity(activity)) {
                hasIndex = true;
                break;
            }
        }
        isGoToFinish = true;
        if(hasIndex) {
            onBackHome();
            this.finish();
        }else {
            this.finish();
        }
    }

    //二插页关闭事件
    private void onMyAdClose() {
        // Guards back handling against a second close, hides and empties the ad container, then
        // shows the success panel.
        isChargeAClosed = true;
        UninstallReporter.reportOpen();
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        sdkContainer.removeAllViews();
        sdkContainer.setVisibility(View.GONE);
        //展示卸载成功界面
        showUninstallSuccessView();
    }

    //粒子动画初始化
    private void initAnimator() {
        // The particle manager draws inside the icon's parent, so no animation is set up when the
        // parent is not a ViewGroup.
        ViewGroup parent;
        ViewParent viewParent = appIconIv.getParent();
        if (viewParent instanceof ViewGroup) {
            parent = (ViewGroup) viewParent;
        } else {
            return;
        }
        particleManager = new I1lli_2(this, parent);
        // Configures the particle manager around the icon with a circle shape and the listener
        // below; the number arguments are passed as they stand to the library's chained setters.
        particleManager.LlL1Il1(appIconIv, 50)
                .iLLIi1lll1(600)
                .IIiIiLIii(appIconIv)
                .IiiIi(Shape.CIRCLE)
                .IIl1IIiI(2, 6)
                .IiiI1(getParticleAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        isParticleAnimationEnd = true;
                        if (particleManager != null) {
                            // Hides the particle layer before the ad or success view appears.
                            particleManager.hide();
                        }
                        if (isChargeALoaded) {
                            if (particleAnimationEndCallback != null) {
                                particleAnimationEndCallback.run();
                            }
                        } else {
                            if (isChargeALoadFailed || isNoNeedChargeA) {
                                //展示卸载成功界面
                                showUninstallSuccessView();
                            } else {
                                //展示loading
                                showALoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        isParticleAnimationEnd = false;
                        // Icon and name are hidden when the particles start so the particles
                        // replace them on screen.
                        appIconIv.setVisibility(View.INVISIBLE);
                        appNameTv.setVisibility(View.INVISIBLE);
                    }
                }));
    }

    //开始播放动画
    private void startAnimator() {
        if (particleManager != null) {
            // The flag is set only when a manager exists, so a failed initAnimator leaves onResume
            // free to schedule another attempt on the next resume.
            isShowParticleAnimator = true;
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            particleManager.start();
        }
    }

    private ParticleAnimation getParticleAnimation(Animator.AnimatorListener animatorListener) {
        return new ParticleAnimation(() -> new com.bullfrog.particle.IiiI1.li1Iiiil(),
                () -> {
                    // A 0-to-1 linear animator lasting 1000 ms drives the particle timeline; the
                    // listener attached to it is what reports the start and end above.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1).setDuration(1000);
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    if (animatorListener != null) valueAnimator.addListener(animatorListener);
                    return valueAnimator;
                });
    }

    //取消动画
    private void cancelAnimator() {
        if (particleManager != null) {
            particleManager.cancel();
            particleManager.hide();
        }
    }

    //展示插屏loading
    private void showALoadingDialog() {
        // The dialog is created before the context check, then shown only while the activity is
        // neither finishing nor destroyed.
        if (YYWLoadingDialog == null) {
            YYWLoadingDialog = new YYWLoadingDialog(this);
        }
        if (isInvalidContext()) return;
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        YYWLoadingDialog.show();
    }

    //关闭loading弹窗
    private void dismissALoadingDialog() {
        // Skips dismissal when no dialog exists, it is not showing, or the activity is going away.
        if (YYWLoadingDialog == null || !YYWLoadingDialog.isShowing() ||
                isInvalidContext()) return;
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        YYWLoadingDialog.dismiss();
    }

    private boolean isInvalidContext() {
        return this.isDestroyed() || this.isFinishing();
    }

    //显示卸载成功界面
    private void showUninstallSuccessView() {
        // Replaces the particle-stage page entry with the success-stage entry, first removing any
        // page registered under the name passed here so that entry is not left alongside it.
        if(particleHotAliveLastPageInfo != null) {
            PageStack.getInstance().removePage(particleHotAliveLastPageInfo);
        }
        if(uninstallSuccessHotAliveLastPageInfo == null) {
            PageInfo.ActivityInfo2 activityInfo = new PageInfo.ActivityInfo2();
            activityInfo.className = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            uninstallSuccessHotAliveLastPageInfo = PageInfo.ofActivity(activityInfo);
            uninstallSuccessHotAliveLastPageInfo.positionId = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
        }
        PageStack.getInstance().removePageByName(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        PageStack.getInstance().push(uninstallSuccessHotAliveLastPageInfo);
        //展示卸载成功界面
        uninstallSuccessViewGroup.setVisibility(View.VISIBLE);
        // Lottie playback starts 500 ms after the panel becomes visible.
        uiHandle.postDelayed(() -> uninstallSuccessLottieView.playAnimation(), 500);
    }

    //加载插页广告位
    private void loadA(String source) {
        AdRequest adRequest = new AdRequest();
        adRequest.setSource(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        // The container is made visible before loading so the ad SDK has a visible view to render
        // into.
        sdkContainer.setVisibility(View.VISIBLE);
        adRequest.setContainer(sdkContainer);
        adRequest.setPositionId(source);
        adRequest.setContext(this);
        chargeAAdLoader = new AdLoader(adRequest);
        chargeAAdLoader.setListener(new AdListener() {
            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                // Reports the open and shows the success view at once, whether or not the particle
                // animation has ended.
                super.onAdError(errorInfo);
                UninstallReporter.reportOpen();
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                //展示卸载成功界面
                showUninstallSuccessView();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                // If the animation has already ended the ad is shown now; otherwise showing it is
                // left to the animation-end listener through the stored callback.
                isChargeALoaded = true;
                //关闭loading弹窗
                dismissALoadingDialog();
                if (isParticleAnimationEnd) {
                    showA();
                } else {
                    particleAnimationEndCallback = this::showAd;
                }
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                // Marks the ad as on screen, which turns on the double-press back handling.
                isChargeAShowed = true;
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                UninstallReporter.reportOpen();
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                //关闭loading弹窗
                dismissALoadingDialog();
                // Mirrors onAdLoaded: the success view is shown now if the animation has ended, or
                // left for the end listener otherwise.
                isChargeALoadFailed = true;
                if (isParticleAnimationEnd) {
                    //展示卸载成功界面
                    showUninstallSuccessView();
                } else {
                    particleAnimationEndCallback = this::showSuccessView;
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onMyAdClose();
            }

            private void showAd() {
                showA();
            }

            private void showSuccessView() {
                showUninstallSuccessView();
            }
        });
        //重置广告加载标记位
        isChargeALoaded = false;
        isChargeALoadFailed = false;
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        // Load timeout comes from the app provider, so it can differ from build to build of the
        // configuration.
        int remoteAdTimeout = ComponentManager.Companion.getInstance().getAppProvider().getAdLoadTimeout();
        chargeAAdLoader.loadAd(remoteAdTimeout);
    }

    //预加载广告位
    private void loadA1D(String target) {
        AdRequest adRequest = new AdRequest();
        adRequest.setSource(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        adRequest.setContainer(sdkContainer);
        adRequest.setPositionId(target);
        adRequest.setContext(this);
        // Preloads the target position with 0 as the second argument; nothing here waits for or
        // reads the result.
        AdLoader.preload(adRequest, 0);
    }

    private void showA() {
        // Raises the flag and registers a one-off close callback before navigating, so the routed
        // ad page can clear the flag and bring this page to the success view; the 0,0 transition
        // opens it without animation.
        launchAdPage = true;
        CallbackRegistry.getInstance().addListener(() -> {
            launchAdPage = false;
            onMyAdClose();
        });
        ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true)
                .withTransition(0, 0)
                .navigation();
    }
}
