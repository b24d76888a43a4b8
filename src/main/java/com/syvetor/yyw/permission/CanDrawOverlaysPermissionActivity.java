package com.syvetor.yyw.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.stats.LaunchReporter;

/**
 *  应用内置Activity获取悬浮窗权限
 */
public class CanDrawOverlaysPermissionActivity extends BaseActivity {

    private static final int CAN_DRAW_OVERLAYS_REQUEST_CODE = CanDrawOverlaysPermissionActivity.class.hashCode();
    private static OverlayPermissionCallback permissionCallback;

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    public static void checkPermission(OverlayPermissionCallback callback) {
        permissionCallback = callback;
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, CanDrawOverlaysPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAN_DRAW_OVERLAYS_REQUEST_CODE) {
            finish();
            if (Settings.canDrawOverlays(AppContextHolder.getContext())) {
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied();
            }
            permissionCallback = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchReporter.setFromSystemPermissionPage(true);
        Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + AppContextHolder.getContext().getPackageName()));
        startActivityForResult(intent, CAN_DRAW_OVERLAYS_REQUEST_CODE);
    }

    public interface OverlayPermissionCallback {
        /**
         * 已获得权限
         */
        void onGranted();

        /**
         * 拒绝获取权限
         */
        void onDenied();
    }
}
