package com.syvetor.yyw.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.config.YYWUserGroupTestManager;
import com.syvetor.yyw.config2.AdConfig;
import com.syvetor.yyw.keys.AdLoader;
import com.syvetor.yyw.manger.YYWStartFlowManager;
import com.syvetor.yyw.stats.EventReporter;
import com.syvetor.yyw.wallpager.WallpaperRomHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  应用内置Activity获取动态壁纸的权限
 */
public class WallPagerCheckPermissionActivity extends BaseActivity {

    private final static int STORAGE_REQUEST_CODE_PERMISSION = 2;
    private static final long START_ACTIVITY_MAX_TIME = 5000;

    private static final int SET_LIVE_WALLPAPER_REQUEST_CODE = WallPagerCheckPermissionActivity.class.hashCode();
    private static boolean needStoragePermission = false;
    private boolean showKpOnMainWhenStartDragBackShowADelay = false;

    private static WallpaperPermissionCallback permissionCallback;
    private static Handler mainHandle = new Handler(Looper.getMainLooper());
    private static Runnable startActivityFailRunnable = null;

    public static boolean isLaunchOwnerPage = false;
    private boolean callGoOnAppStartFlow;

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    public interface WallpaperPermissionCallback {

        /**
         * 继续应用启动流程、关闭当前页面之前回调
         */
        void onGoOnAppStartFlow();
        /**
         * 页面 onResume() 时回调
         */
        void onActivityResumed();

        void onWallpaperRequest();

        void onStartupCheck();

        /**
         * 动态壁纸已被允许
         */
        void onWallpaperGranted();

        /**
         * 动态壁纸被拒绝
         */
        void onWallpaperDenied();
    }

    public static void checkPermission(boolean storagePermission, WallpaperPermissionCallback callback) {
        needStoragePermission = storagePermission;
        permissionCallback = callback;
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, WallPagerCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void goOnAppStartFlow() {
        if (callGoOnAppStartFlow) {
            return;
        }
        if (permissionCallback != null) {
            permissionCallback.onGoOnAppStartFlow();
        }
        finish();
        if (permissionCallback != null) {
            //依据动态壁纸被允许或拒绝回调到上层
            if (WallpaperRomHelper.INSTANCE.isPermissionGranted(AppContextHolder.getContext())) {
                permissionCallback.onWallpaperGranted();
            } else {
                permissionCallback.onWallpaperDenied();
            }
            permissionCallback = null;
        }
        callGoOnAppStartFlow = true;
    }

    private void startDelayReject() {
        long[] cachedRange = YYWUserGroupTestManager.Companion.getInstance().returnCachedRange();
        if (cachedRange == null || cachedRange.length !=2) {
            return;
        }
        long delayTime = cachedRange[0];
        long pageIndex = cachedRange[1];
        if (pageIndex == 1)
            showKpOnMainWhenStartDragBackShowADelay = true;
        else {
            showKpOnMainWhenStartDragBackShowADelay = false;
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String partOne = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String partTwo = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String result = partOne + delayTime / 1000 + partTwo;
        mainHandle.postDelayed(() -> {
            String partThree = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String currentCtx = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            isLaunchOwnerPage = true;
            ThreadHelper.post(() -> {
                ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).navigation();
                ThreadHelper.post(() -> {
                    goOnAppStartFlow();
                    isLaunchOwnerPage = false;
                });
            });
        }, delayTime);

    }

    /**
     * @Description: 延时显示广告
     */
    private void startDragBackShowADelay() {
        long[] cachedRange = YYWUserGroupTestManager.Companion.getInstance().returnCachedWindow();
        if (cachedRange == null || cachedRange.length != 2) {
            return;
        }
        long delayTime = cachedRange[0];
        long cacheLoadPeriod = cachedRange[1];

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String test1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String test2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String test3 = test1 + cacheLoadPeriod / 1000 + test2;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String test4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String test5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String test6 = test4 + delayTime / 1000 + test5;

        if (cacheLoadPeriod >= 0) {
            mainHandle.postDelayed(() -> {
                String partOne = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String partTwo = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                AdLoader.preloadFromCache();
            }, cacheLoadPeriod);
        }
        mainHandle.postDelayed(() -> {
            String partThree = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String partFour = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            isLaunchOwnerPage = true;
            YYWStartFlowManager.getInstance().startDragBackShowAd(showKpOnMainWhenStartDragBackShowADelay);
        }, delayTime);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        mainHandle.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRejectWallpaperEvent(AdConfig rejectWallpaperEvent) {
        mainHandle.removeCallbacksAndMessages(null);
        ThreadHelper.postDelayed(() -> {
            if (!callGoOnAppStartFlow) {
                String partFive = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String partSix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                ThreadHelper.post(() -> {
                    ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).navigation();
                    ThreadHelper.runOnUiThread(this::goOnAppStartFlow);
                });
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_LIVE_WALLPAPER_REQUEST_CODE) {
            goOnAppStartFlow();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        isLaunchOwnerPage = false;
        if (startActivityFailRunnable != null) {
            mainHandle.removeCallbacksAndMessages(startActivityFailRunnable);
            startActivityFailRunnable = null;
        }

        WallpaperRomHelper.INSTANCE.requestPermission(this, SET_LIVE_WALLPAPER_REQUEST_CODE,
                () -> {
                    if (permissionCallback != null) {
                        permissionCallback.onWallpaperRequest();
                    }
                },
                () -> {
                    if (permissionCallback != null) {
                        permissionCallback.onStartupCheck();
                    }
                    // 获取存储读写权限
                    if (needStoragePermission) {
                        ThreadHelper.postDelayed(() -> {
                            EventReporter.reportPopupShow(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            ActivityCompat.requestPermissions(WallPagerCheckPermissionActivity.this,
                                    new String[]{}, STORAGE_REQUEST_CODE_PERMISSION);
                        }, 200);
                    }
                    startDragBackShowADelay();

                    startDelayReject();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST_CODE_PERMISSION) {
//上报
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventReporter.reportPopupButtonClick(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else {
                //拒绝权限上报
                EventReporter.reportPopupButtonClick(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionCallback != null) {
            permissionCallback.onActivityResumed();
        }
    }
}
