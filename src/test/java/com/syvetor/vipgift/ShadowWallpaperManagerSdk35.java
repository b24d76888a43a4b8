package com.syvetor.vipgift;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names SDK 36 types that the SDK 35 jar lacks, so the class cannot
 * load on SDK 35; this one stands for it: a device with no live wallpaper set.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManagerSdk35 {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
