/*
 * Keeps one shared instance that lazily builds screen-sized Bitmaps for the lock-screen,
 * home-screen, system-wallpaper and step-review previews, and launches the live-wallpaper picker.
 * Each public getter starts a load only while its field is null, so a first call can return null
 * and a later call returns the cached image. Lock and home loads first match the configured URL's
 * file name against bundled drawables, then fall back to an async Glide request, or to a bundled
 * default when no URL is configured. The system load tries the device wallpaper, then a private
 * cache file, then shows a default drawable while a remote chain (version tag, then name tag, then
 * a default address) runs. clearBitmaps sets a cancel flag that keeps lock and home loads from
 * storing results until resume clears it.
 */
package com.syvetor.yyw.wallpager;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.reporting.R;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.yyw.permission.WallPagerCheckPermissionCancelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 壁纸图片管理器 - 单例模式
 * 统一管理锁屏、桌面、系统壁纸的加载逻辑
 */
public class WallpaperImageManager {

    /**
     * Name of the file in the app's private files directory that loadCachedBitmap reads and
     * saveBitmapToCache writes to hold the system-wallpaper thumbnail.
     */
    private final String CACHE_FILE_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    // 单例实例
    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation runs this constructor once per process.
         */
        private static final WallpaperImageManager INSTANCE = new WallpaperImageManager();
    }

    // 图片缓存字段
    private Bitmap lockBitmap;
    private Bitmap homeBitmap;
    private Bitmap systemBitmap;
    private Bitmap stepReviewBitmap;
    /**
     * Plain re-entry guard for loadSystemBitmap. On the async path it stays true until the remote
     * callback runs.
     */
    private boolean systemLoading;

    // 原子操作标志，避免重复加载和线程安全问题
    private final AtomicBoolean lockLoading = new AtomicBoolean(false);
    /**
     * Set when a lock or home load begins and cleared on its completion paths; a second call that
     * arrives meanwhile returns without starting another load.
     */
    private final AtomicBoolean homeLoading = new AtomicBoolean(false);
    /**
     * Set by clearBitmaps and cleared only by resume. While it is true, lock and home loads return
     * at once, and their callbacks and default loaders do not assign fields.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * True from the moment a lock Glide request is issued until onResourceReady or onLoadFailed
     * runs. It keeps a retry from queuing a second network request for the same image.
     */
    private boolean lockLoadPending; // 标记锁屏Glide加载请求是否挂起（避免重复请求）
    private boolean homeLoadPending; // 标记桌面Glide加载请求是否挂起（避免重复请求）

    // 屏幕参数
    private int targetWidth;
    private int targetHeight;

    /**
     * Set just before the picker intent is built and cleared by onPickerResult.
     */
    private boolean livePickerPending; // 标记选择器是否等待结果

    /**
     * Captures the screen size once. readSystemWallpaper refreshes it, and
     * getTargetWidth/getTargetHeight refill it when it is zero.
     */
    private WallpaperImageManager() {
        targetHeight = ScreenUtils.getScreenHeight();
        targetWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * 获取单例实例
     */
    public static WallpaperImageManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 清理资源，并设置取消标志防止异步回调
     */
    public void clearBitmaps() {
        // Only the lock and home references are dropped; systemBitmap and stepReviewBitmap stay
        // cached. The flag is set first, so a callback that arrives after this point sees it and
        // does not repopulate the fields.
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // 设置取消标志，阻止异步回调修改已清理的引用
        cancelled.set(true);

        if (lockBitmap != null) {
            lockBitmap = null;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (homeBitmap != null) {
            homeBitmap = null;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 从 RemoteConfig 中读取锁屏壁纸 URL
     */
    private void loadLockBitmap(Context context) {
        // After clearBitmaps this returns at once, and getLockBitmap then returns null until
        // resume is called.
        if (cancelled.get()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }

        if (lockBitmap == null) {
            // Another load is already in flight, so this returns rather than issuing a second one.
            // The caller gets whatever lockBitmap currently holds, which is null here.
            if (lockLoading.get()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return;
            }

            lockLoading.set(true);

            // 从 RemoteConfig 获取锁屏壁纸 URL
            final String[] urlHolder = {null};
            // If the config or its params are missing, the URL stays null and the else branch
            // loads the bundled lock default.
            RemoteConfigManager.RemoteConfig.WallpaperSettingConfig config = RemoteConfigManager.getInstance().getWallpaperSettingConfig();
            if (config != null && config.params != null) {
                urlHolder[0] = config.params.bgImg;
            }

            String lockBgUrl = urlHolder[0];
            if (lockBgUrl != null && !lockBgUrl.isEmpty()) {
                // A URL whose file name matches a bundled image is decoded locally with no network
                // access. Any other URL returns null and goes on to the Glide branch.
                Bitmap decodedBitmap = loadBitmapForKey(context, lockBgUrl);

                // A local match found after cancellation is not stored. It falls into the network
                // branch, whose callback then discards the result because cancelled is still set.
                if (decodedBitmap != null && !cancelled.get()) {
                    lockBitmap = decodedBitmap;
                    lockLoading.set(false);
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lockBgUrl;
                } else {
                    // A request issued by an earlier call is still outstanding, so no new one is
                    // started.
                    if (lockLoadPending) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        return;
                    }
                    // The Glide request below is asynchronous, so this method returns with
                    // lockBitmap still null and the image appears on a later getLockBitmap call.
                    // The application context ties the request to the process rather than to one
                    // Activity.
                    lockLoadPending = true;

                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    // 使用 ApplicationContext 确保 context 生命周期
                    Glide.with(com.syvetor.basis.utils.AppContextHolder.getContext()).asBitmap().load(lockBgUrl).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        // Crops the downloaded image to exactly the screen size before caching it.
                        // Both flags are cleared even when cancellation causes the image to be
                        // dropped.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            lockLoadPending = false;
                            if (!cancelled.get()) {
                                lockBitmap = toScreenThumbnail(resource);
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            }
                            lockLoading.set(false);
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (lockBitmap == null);
                        }

                        // Both flags are cleared so that the next getLockBitmap retries the
                        // request. No default image is substituted here, so lockBitmap stays null
                        // after a failure.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            lockLoadPending = false;
                            lockLoading.set(false);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                }
            } else {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Reached when no lock URL is configured; the bundled default is decoded
                // synchronously, so the caller gets a bitmap on this same call.
                loadDefaultLock(context);
                lockLoading.set(false);
            }
        }
    }

    /**
     * 从 RemoteConfig 中读取桌面壁纸 URL
     */
    private void loadHomeBitmap(Context context) {
        if (cancelled.get()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }

        // Follows the same flow as loadLockBitmap, but home images are scaled to the screen width
        // instead of being cropped to the full screen size.
        if (homeBitmap == null) {
            if (homeLoading.get()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return;
            }

            homeLoading.set(true);

            // 优先检查组件提供的资源 ID（优先级最高）
            int wallpaperResId = ComponentManager.Companion.getInstance().getWallpaperComponent().getDefaultWallpaperResId();
            // A non-zero resource ID from the wallpaper component overrides remote config. On a
            // successful decode this returns without reading any URL; if the decode throws,
            // execution falls through to the config lookup below.
            if (wallpaperResId != 0) {
                try {
                    Bitmap decodedBitmap = BitmapFactory.decodeResource(context.getResources(), wallpaperResId);
                    if (!cancelled.get()) {
                        // If cancellation has happened, the decoded image is discarded, but the
                        // flags are still reset so that a later call after resume can load again.
                        homeBitmap = scaleToWidth(decodedBitmap);
                    }
                    homeLoadPending = false;
                    homeLoading.set(false);
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (homeBitmap == null);
                    return;
                } catch (Exception e) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
            }

            // 根据系统类型从对应字段获取 URL
            String[] urlHolder = {null};
            RemoteConfigManager.RemoteConfig.WallpaperSettingConfig config = RemoteConfigManager.getInstance().getWallpaperSettingConfig();
            if (config != null && config.params != null) {
                // Harmony is tested before EMUI, then ColorOS, then Funtouch, so the first
                // matching check selects the field. For example, on a ColorOS device with an empty
                // colorOsCoverImg, the value falls back to coverImg.
                if (DeviceInfo.isHarmonyOs()) {
                    // 鸿蒙系统：使用 harmonyOsCoverImg
                    urlHolder[0] = config.params.harmonyOsCoverImg;
                } else if (DeviceInfo.isEmuiOs()) {
                    // 华为系统（EMUI）：使用 emuiCoverImg
                    urlHolder[0] = config.params.emuiCoverImg;
                } else if (DeviceInfo.isColorOs()) {
                    // OPPO 系统（ColorOS）：使用 colorOsCoverImg
                    urlHolder[0] = config.params.colorOsCoverImg;
                } else if (DeviceInfo.isFuntouchOs()) {
                    // vivo 系统（FuntouchOS）：使用 funtouchOsCoverImg
                    urlHolder[0] = config.params.funtouchOsCoverImg;
                }

                // 如果特定系统 URL 为空，使用默认 coverImg
                if (TextUtils.isEmpty(urlHolder[0])) {
                    urlHolder[0] = config.params.coverImg;
                }
            }

            String homeCoverUrl = urlHolder[0];
            if (homeCoverUrl != null && !homeCoverUrl.isEmpty()) {
                // The same bundled-name match as the lock path, using the ROM-specific or generic
                // cover URL chosen above.
                Bitmap decodedBitmap = loadBitmapForKey(context, homeCoverUrl);

                if (decodedBitmap != null && !cancelled.get()) {
                    homeBitmap = decodedBitmap;
                    homeLoading.set(false);
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + homeCoverUrl;
                } else {
                    // Prevents a second Glide request for the home image while the first is still
                    // outstanding.
                    if (homeLoadPending) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        return;
                    }
                    // From here the image arrives asynchronously, and getHomeBitmap returns null
                    // until the callback stores it.
                    homeLoadPending = true;

                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    // 使用 ApplicationContext 确保 context 生命周期
                    Glide.with(com.syvetor.basis.utils.AppContextHolder.getContext()).asBitmap().load(homeCoverUrl).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        // Scales the downloaded image to the screen width, keeping its aspect
                        // ratio, then clears both flags.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            homeLoadPending = false;
                            if (!cancelled.get()) {
                                homeBitmap = scaleToWidth(resource);
                            }
                            homeLoading.set(false);
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (homeBitmap == null);
                        }

                        // Clears both flags so the next getHomeBitmap retries; homeBitmap stays
                        // null, since no default is substituted on failure.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            homeLoadPending = false;
                            homeLoading.set(false);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                }
            } else {
                // 如果远程图片为空，使用默认图片
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Reached when neither a ROM-specific nor a generic cover URL is configured.
                loadDefaultHome(context);
                homeLoading.set(false);
            }
        }
    }

    /**
     * Drawable used as the system-wallpaper placeholder and as the final fallback when a remote
     * image fails.
     */
    private static int getDefaultWallpaperResId() {
        return R.drawable.defalut_wallpaper_coloros;
    }

    /**
     * 将壁纸缩小到屏幕预览尺寸（锁屏用）
     */
    private Bitmap toScreenThumbnail(Bitmap src) {
        // ThumbnailUtils.extractThumbnail scales the image to cover the target and then
        // centre-crops it to exactly targetWidth by targetHeight. For example, a 2000x2000 source
        // on a 1080x2400 screen is scaled by 1.2 to 2400x2400 and cropped to 1080x2400.
        return ThumbnailUtils.extractThumbnail(src, targetWidth, targetHeight);
    }

    /**
     * 将壁纸等比缩放到屏幕宽度（桌面用）
     * @param src 原始图片
     * @return 缩放后的图片
     */
    private Bitmap scaleToWidth(Bitmap src) {
        // src must be non-null. The output width is the screen width and the height keeps the
        // source ratio, so the crop removes almost nothing.
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float scale = (float) srcHeight / srcWidth;
        // For example, a 1440x3200 source gives a scale of about 2.222, and a 1080-wide screen
        // gives a height of (int)(1080 * 2.222) = 2400.
        int finalHeight = (int) (targetWidth * scale);

        // 等比缩放到屏幕宽度
        return ThumbnailUtils.extractThumbnail(src, targetWidth, finalHeight);
    }

    /**
     * 从系统资源加载默认桌面图片
     */
    private void loadDefaultHome(Context context) {
        // Fills homeBitmap only while it is still empty and loads are not cancelled.
        if (homeBitmap == null && !cancelled.get()) {
            homeBitmap = scaleToWidth(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_2_6604));
        }
    }

    /**
     * 从系统资源加载默认锁屏图片
     */
    private void loadDefaultLock(Context context) {
        if (lockBitmap == null && !cancelled.get()) {
            // Fills lockBitmap only while it is still empty and loads are not cancelled; the
            // default is cropped to full screen like a downloaded lock image.
            lockBitmap = toScreenThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_1_6604));
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 根据 URL 的文件名匹配本地内置图片
     *
     * @param url 图片 URL 地址
     * @return 匹配到的 Bitmap，否则返回 null
     */
    private Bitmap loadBitmapForKey(Context context, String url) {
        // A null or empty URL returns null, which tells the caller that no bundled match exists.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // 从 URL 中提取文件名用于匹配本地资源
        String fileName = com.syvetor.basis.utils.UrlUtils.extractFileName(url);

        // An empty file name matches nothing, so the method returns null.
        if (!TextUtils.isEmpty(fileName)) {
            // 根据不同的图片名称返回对应的本地默认图片
            if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(fileName)) {
                // Names are compared case-insensitively, and the first match wins. Each bundled
                // image gets the scaling of the screen it serves: entries cropped with
                // toScreenThumbnail are lock-style, and entries scaled with scaleToWidth are
                // home-style.
                return toScreenThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_1_6604));
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(fileName)) {
                return scaleToWidth(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_2_6604));
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(fileName)) {
                return toScreenThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_1_6604_2));
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(fileName)) {
                return scaleToWidth(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_2_6604_2_a));
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(fileName)) {
                return scaleToWidth(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_2_6604_2_a_rmps));
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(fileName)) {
                return scaleToWidth(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_2_6604_2_b));
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(fileName)) {
                return scaleToWidth(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_6611_2_1));
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(fileName)) {
                return scaleToWidth(BitmapFactory.decodeResource(context.getResources(), R.drawable.gz_yyw_guide_wallpaper_6611_2_2));
            }
        }

        // Null means no bundled image matched; callers then fetch the URL with Glide.
        return null;
    }

    /**
     * 加载默认壁纸图片，失败时使用内置资源兜底
     */
    private void loadDefaultBitmapAsync(final Callback<Bitmap> callback) {
        // Last network step of the system-wallpaper chain. On success the callback receives the
        // bitmap unscaled, and the caller resizes it.
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        Glide.with(com.syvetor.basis.utils.AppContextHolder.getContext()).asBitmap().load(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                callback.onResult(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // 使用默认壁纸图片作为兜底方案
                Bitmap fallbackBitmap = BitmapFactory.decodeResource(com.syvetor.basis.utils.AppContextHolder.getContext().getResources(), getDefaultWallpaperResId());
                // The bundled default is passed on as decoded. A null from decodeResource reaches
                // the callback, and loadSystemBitmap's callback treats that as a failure.
                callback.onResult(fallbackBitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

    }

    /**
     * 从系统壁纸加载 Bitmap
     */
    private Bitmap readSystemWallpaper(Context context) {
        // Returns a screen-sized copy of the current device wallpaper only when its drawable is a
        // BitmapDrawable; any other drawable type, or a missing service, yields null.
        WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (wallpaperManager != null) {
            try {
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                if (wallpaperDrawable instanceof BitmapDrawable) {
                    // Refreshes the stored screen size before cropping. Every later crop and scale
                    // in this class then uses the refreshed size.
                    targetHeight = ScreenUtils.getScreenHeight();
                    targetWidth = ScreenUtils.getScreenWidth();
                    return ThumbnailUtils.extractThumbnail(((BitmapDrawable) wallpaperDrawable).getBitmap(), targetWidth, targetHeight);
                }
            } catch (Exception ex) {
                // Any exception while reading the wallpaper makes the method return null, so the
                // caller falls through to the cache file.
                ex.printStackTrace();
            }
        }
        return null;
    }

    private void loadSystemBitmap(Context context) {
        // A second call while a load is running returns at once. On the async path the placeholder
        // set below already keeps getSystemBitmap from calling again.
        if (systemLoading) {
            return;
        }
        systemLoading = true;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        systemBitmap = readSystemWallpaper(context);

        if (systemBitmap != null) {
            // 读取成功，直接使用并保存到缓存
            saveBitmapToCache(context, systemBitmap);
            systemLoading = false;
            return;
        }

        // Used when the device wallpaper cannot be read, for example when it is not a
        // BitmapDrawable.
        systemBitmap = loadCachedBitmap(context);

        if (systemBitmap != null) {
            systemLoading = false;
            return;
        }

        // 缓存不存在，使用默认图片并通过Glide异步加载
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Placeholder that lets getSystemBitmap return a non-null image at once while the remote
        // chain runs.
        systemBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(com.syvetor.basis.utils.AppContextHolder.getContext().getResources(), getDefaultWallpaperResId()), getTargetWidth(), getTargetHeight());

        // The callback runs later and replaces the placeholder. A null result brings back the
        // default image, while a real result is cropped, cached and followed by pauseSurface.
        loadWallpaperFromConfig(new Callback<Bitmap>() {
            @Override
            public void onResult(Bitmap result) {
                if (result == null) {
                    // 加载失败，使用默认图片
                    systemBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(com.syvetor.basis.utils.AppContextHolder.getContext().getResources(), getDefaultWallpaperResId()), getTargetWidth(), getTargetHeight());
                } else {
                    // 加载成功，缩放并使用
                    systemBitmap = ThumbnailUtils.extractThumbnail(result, getTargetWidth(), getTargetHeight());
                    // 保存到缓存
                    saveBitmapToCache(com.syvetor.basis.utils.AppContextHolder.getContext(), systemBitmap);
                    WallpaperController.getInstance().pauseSurface();
                }
                // Cleared only here on the async path, so no second remote chain can start while
                // one is outstanding.
                systemLoading = false;
            }
        });
    }

    /**
     * 从远程配置加载壁纸，失败时使用默认壁纸
     */
    private void loadWallpaperFromConfig(final Callback<Bitmap> callback) {
        // 按优先级加载：romVersion > romName > 默认图片
        String url = com.syvetor.yyw.device.DeviceInfo.INSTANCE.getRomVersionTag();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String versionMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url;
        // The chain runs in priority order: a non-empty version tag goes to loadFromUrl, otherwise
        // a non-empty name tag goes to loadWallpaperUrl, and if both are empty the default address
        // is used. The tag values themselves are passed to Glide as load sources.
        if (url != null && !url.isEmpty()) {
            loadFromUrl(url, callback);
            return;
        }

        // romVersion URL 不存在，尝试romName
        url = com.syvetor.yyw.device.DeviceInfo.INSTANCE.getRomNameTag();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String nameMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url;
        if (url != null && !url.isEmpty()) {
            loadWallpaperUrl(url, callback);
            return;
        }

        // romName URL 也不存在，使用默认图片
        loadDefaultBitmapAsync(callback);
    }

    /**
     * 从 romVersion 对应的 URL 加载图片，失败时降级到 romName
     */
    private void loadFromUrl(final String uiSystemVersionWallpaperUrl, final Callback<Bitmap> callback) {
        // An empty version URL skips straight to the name-tag step, or to the default when the
        // name tag is also empty.
        if (uiSystemVersionWallpaperUrl == null || uiSystemVersionWallpaperUrl.isEmpty()) {
            String romNameUrl = com.syvetor.yyw.device.DeviceInfo.INSTANCE.getRomNameTag();
            if (romNameUrl != null && !romNameUrl.isEmpty()) {
                loadWallpaperUrl(romNameUrl, callback);
            } else {
                loadDefaultBitmapAsync(callback);
            }
            return;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + uiSystemVersionWallpaperUrl;
        Glide.with(com.syvetor.basis.utils.AppContextHolder.getContext()).asBitmap().load(uiSystemVersionWallpaperUrl).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                callback.onResult(resource);
            }

            // On failure the chain steps down to the name tag, then to the default address, whose
            // own failure falls back to the bundled drawable. At every step the callback is either
            // called or the work is passed to the next step.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // 远程图片加载失败，尝试使用romName
                String romName = com.syvetor.yyw.device.DeviceInfo.INSTANCE.getRomNameTag();
                if (romName != null && !romName.isEmpty()) {
                    loadWallpaperUrl(romName, callback);
                } else {
                    loadDefaultBitmapAsync(callback);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 从 romName 对应的 URL 加载图片，失败时使用默认壁纸
     */
    private void loadWallpaperUrl(final String uiSystemWallpaper, final Callback<Bitmap> callback) {
        // Unlike loadFromUrl, a failure here goes directly to the default step and never back to
        // the version tag.
        if (uiSystemWallpaper != null && !uiSystemWallpaper.isEmpty()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + uiSystemWallpaper;
            Glide.with(com.syvetor.basis.utils.AppContextHolder.getContext()).asBitmap().load(uiSystemWallpaper).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    loadDefaultBitmapAsync(callback);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    callback.onResult(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            loadDefaultBitmapAsync(callback);
        }
    }

    /**
     * 选择器返回后清除等待标记
     */
    public void onPickerResult(Context context) {
        // Only the pending flag changes; the context argument is not read.
        if (livePickerPending) {
            livePickerPending = false;
        }
    }

    /**
     * Decoded once on first use and cropped to the screen size. clearBitmaps and the cancel flag
     * do not affect it.
     */
    public Bitmap getStepReviewBitmap() {
        if (stepReviewBitmap == null) {
            loadStepReviewBitmap(com.syvetor.basis.utils.AppContextHolder.getContext());
        }
        return stepReviewBitmap;
    }

    private void loadStepReviewBitmap(Context context) {
        stepReviewBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.hh_yyw_step_reveiew_bg), targetWidth, targetHeight);
    }

    /**
     * Returns true only when a live wallpaper is set and its package is this app's own. A static
     * wallpaper gives null info and therefore false.
     */
    public boolean isLiveWallpaperActive(Context context) {
        WallpaperManager wm = (WallpaperManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (wm == null) {
            return false;
        }
        WallpaperInfo info = wm.getWallpaperInfo();
        if (info == null) {
            return false;
        }
        String activePkg = info.getPackageName();
        return context.getPackageName().equals(activePkg);
    }


    /**
     * While a Glide request is pending this returns null, so callers need to ask again later to
     * receive the downloaded image.
     */
    public android.graphics.Bitmap getLockBitmap() {
        if (lockBitmap == null) {
            loadLockBitmap(com.syvetor.basis.utils.AppContextHolder.getContext());
        }
        return lockBitmap;
    }

    /**
     * Same lazy behaviour as getLockBitmap: the result may be null while the network request is
     * still running.
     */
    public Bitmap getHomeBitmap() {
        if (homeBitmap == null) {
            loadHomeBitmap(com.syvetor.basis.utils.AppContextHolder.getContext());
        }
        return homeBitmap;
    }

    /**
     * Triggers the three-stage system load on first use, and on the async path returns the
     * placeholder until the remote image replaces it.
     */
    public Bitmap getSystemBitmap() {
        if (systemBitmap == null) {
            loadSystemBitmap(com.syvetor.basis.utils.AppContextHolder.getContext());
        }
        return systemBitmap;
    }

    /**
     * 恢复加载标志
     */
    public void resume() {
        // 重置取消标志，允许新的加载
        cancelled.set(false);
    }

    /**
     * Refills a zero width from ScreenUtils; only the system-wallpaper path uses these getters.
     */
    private int getTargetWidth() {
        if (targetWidth == 0) {
            targetWidth = ScreenUtils.getScreenWidth();
        }
        return targetWidth;
    }

    private int getTargetHeight() {
        if (targetHeight == 0) {
            targetHeight = ScreenUtils.getScreenHeight();
        }
        return targetHeight;
    }

    /**
     * 从缓存加载图片
     */
    private Bitmap loadCachedBitmap(Context context) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // getFileStreamPath resolves the name inside the app's private files directory. An
        // undecodable file yields null, which the caller treats as a cache miss.
        File file = context.getFileStreamPath(CACHE_FILE_NAME);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            return bitmap;
        }
        return null;
    }

    /**
     * 保存Bitmap到缓存（已存在时不覆盖）
     */
    private void saveBitmapToCache(Context context, Bitmap bitmap) {
        // A null bitmap is ignored, and an existing file is never overwritten. The image is stored
        // as JPEG at quality 70, so any transparency is lost.
        if (bitmap == null) {
            return;
        }
        File file = context.getFileStreamPath(CACHE_FILE_NAME);
        if (file.exists()) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // Any write or compress failure is printed and swallowed, and the stream is closed in
            // finally whichever way the write ends.
            fos = new FileOutputStream(file);
            // 以 JPEG 格式、质量 70 保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 启动系统 Live Wallpaper 选择器页面
     */
    public void openLiveWallpaperPicker(Activity activity, int requestCode, Runnable beforeStartPageCallback, Runnable afterStartPageCallback) {
        // If this app's live wallpaper is already active, the picker is skipped and
        // WallPagerCheckPermissionCancelActivity is opened with the same requestCode. Otherwise
        // the lock and home previews are preloaded before the picker is launched.
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (isLiveWallpaperActive(activity)) {
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            return;
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (lockBitmap == null) {
            loadLockBitmap(activity);
        }
        if (homeBitmap == null) {
            loadHomeBitmap(activity);
        }
        Intent intent = null;
        try {
            // Set before the intent is built, so it stays true even when building fails and the
            // method exits through the catch.
            livePickerPending = true;

            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // 直接打开 Live Wallpaper 选择器
            intent.setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // The action and the extra key come from StringDecryptor. The extra carries the
            // ComponentName of this app's Live1WallpaperService, which tells the picker which
            // service to preview.
            intent.putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new ComponentName(activity.getPackageName(), Live1WallpaperService.class.getName()));

            // 查询能处理该 Action 的 Activity
            PackageManager pm = activity.getPackageManager();
            // MATCH_DEFAULT_ONLY limits the results to Activities that accept the default
            // category, which an implicit startActivity requires.
            List<ResolveInfo> querylist = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // ColorOS 系统：如果有多个选择，使用第二个
            if (DeviceInfo.isColorOs() && querylist.size() > 1) {
                // On ColorOS with two or more handlers, the second entry is pinned with
                // setClassName; on other systems the intent stays implicit and the system picks
                // the handler.
                ResolveInfo sResolveInfo = querylist.get(1);
                android.content.pm.ActivityInfo selectActivityInfo = sResolveInfo.activityInfo;
                intent.setClassName(selectActivityInfo.packageName, selectActivityInfo.name);
            }

            // 在启动壁纸页面前调用回调
            if (beforeStartPageCallback != null) {
                // Runs only when the intent was built without an exception. If the runnable itself
                // throws, the catch opens the cancel Activity and the picker is not started.
                beforeStartPageCallback.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            return;
        }
        try {
            // The picker's result comes back to this Activity's onActivityResult with the given
            // requestCode.
            activity.startActivityForResult(intent, requestCode);
            // 启动壁纸页面后调用回调
            if (afterStartPageCallback != null) {
                // Runs only after startActivityForResult returns normally. If either call throws,
                // the cancel Activity is opened instead.
                afterStartPageCallback.run();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            } catch (Exception e2) {
                e2.printStackTrace();
                // If opening the cancel Activity throws, it is tried once more; an exception from
                // this second attempt propagates to the caller.
                WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            }
        }
    }
}
