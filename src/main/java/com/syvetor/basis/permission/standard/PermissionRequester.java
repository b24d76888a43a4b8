/*
 * Gates a runtime permission request behind a one-day throttle. Each request method first runs
 * onGranted if the permission is already held. Otherwise it checks a request timestamp, held in
 * memory or in MMKV, and if a request happened less than a day ago it runs onDenied and shows a
 * dialog that leads to the settings screen. If not, it records the request time, shows a tip
 * through the shared TipController and asks PermissionUtils for the permission. Each callback
 * hides the tip first, and callers reach the class through the single instance from getInstance.
 */
package com.syvetor.basis.permission.standard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;

public class PermissionRequester {

    /**
     * Equals 86,400,000 ms. The int product fits well below Integer.MAX_VALUE and is widened when
     * compared with long time differences.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private interface StringConstants {
        String VALUE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static PermissionRequester instance;
    /**
     * Throttle time for requestPermission. It is loaded from MMKV in the constructor, so its
     * one-day window survives process restarts.
     */
    private long lastDeniedTime;
    /**
     * Throttle time for requestPermissionWithTip. It is set only by saveRequestTime and never read
     * from storage, so it starts at 0 in each process.
     */
    private long lastDeniedForeverTime;

    /**
     * A missing key yields 0L, which the request methods read as never requested.
     */
    private PermissionRequester() {
        // 在构造函数中初始化lastDeniedTime
        lastDeniedTime = MmkvProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0L);
    }

    /**
     * Shows a PermissionTipDialog. Its confirm action toasts toastMessage and starts an Intent
     * whose data Uri carries this app's package name. FLAG_ACTIVITY_NEW_TASK lets it start from a
     * non-Activity context. The cancel action does nothing.
     */
    private void showSettingDialog(String title,  String toastMessage, Context context, String tipContent) {
        PermissionTipDialog settingDialog = new PermissionTipDialog(context);
        settingDialog.showTip(
                title,
                tipContent,
                () -> {
                    ToastUtils.show(context, toastMessage);
                    Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    intent.setData(Uri.fromParts(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), context.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                },
                () -> {
                });
    }


    /**
     * Shared by every request, so a new tip replaces any pending one. Each callback calls hideTip
     * before reporting.
     */
    private final TipController tipController = new TipController();


    /**
     * Performs the actual request for a fixed permission group. The rationale handler always
     * continues the request, and the theme makes the request screen full screen.
     */
    private void requestAndHandle(Runnable onGranted, long requestTime, Context context, String tipContent, Runnable onDenied) {
        PermissionUtils.permission(PermissionConstants.getPermissions(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        hideTip();
                        onGranted.run();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        hideTip();
                        boolean hasDeniedForever = !permissionsDeniedForever.isEmpty();
                        boolean hasDenied = !permissionsDenied.isEmpty();
                        long now = System.currentTimeMillis();
                        // A denial with both forever-denied and denied entries that arrives within
                        // 500 ms of requestTime is treated as the system answering without a
                        // prompt, so the user is sent toward settings. Example: requestTime 1000
                        // and now 1300 give 300 < 500, so the dialog shows; now 2000 gives no
                        // dialog.
                        if (hasDeniedForever && hasDenied && (now -
                                requestTime ) < 500) {
                            showSettingDialog(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}), context, tipContent);
                        }
                        // Runs whether or not the settings dialog was shown.
                        onDenied.run();
                    }
                })
                .theme(ScreenUtils::setFullScreen)
                .request();
    }

    /**
     * Follows the same flow as requestAndHandle, but for a caller-given permission string, with
     * dialog title and toast built around permissionDesc.
     */
    private void requestWithDesc(String permission, Runnable onGranted, long requestTime, String permissionDesc, Context context, String tipContent, Runnable onDenied) {
        PermissionUtils.permission(permission)
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                hideTip();
                onGranted.run();
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                hideTip();
                boolean hasDeniedForever = !permissionsDeniedForever.isEmpty();
                boolean hasDenied = !permissionsDenied.isEmpty();
                long now = System.currentTimeMillis();
                if (hasDeniedForever && hasDenied && (now -
                        requestTime ) < 500) {
                    showSettingDialog(
                            permissionDesc + StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + permissionDesc +
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            context,
                            tipContent
                    );
                }
                onDenied.run();
            }
        })
        .theme(ScreenUtils::setFullScreen)
        .request();
    }

    /**
     * The unlocked check avoids synchronizing once the instance exists. The locked check stops two
     * threads that both saw null from each creating an instance.
     */
    public static PermissionRequester getInstance() {
        if (instance == null) {
            synchronized (PermissionRequester.class) {
                if (instance == null) {
                    instance = new PermissionRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the time stored under the permission string, or 0 if nothing was saved.
     */
    public long getSavedTime(String permission) {
        return MmkvProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).getLong(permission, 0L);
    }

    public void showTipDelayed(String tipContent) {
        tipController.show(tipContent);
    }

    public void hideTip() {
        tipController.dismiss();
    }

    /**
     * Stores now under the permission key. When the key matches one of two fixed names, it also
     * copies now into lastDeniedForeverTime or lastDeniedTime, which the request methods check.
     */
    public void saveRequestTime(String permission) {
        long now = System.currentTimeMillis();
        MmkvProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .putLong(permission, now);
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(permission)) {
            lastDeniedForeverTime = now;
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(permission)) {
            lastDeniedTime = now;
        }
    }

    /**
     * Uses a default tip when tipContent is null or empty, then throttles by lastDeniedTime.
     */
    public void requestPermission(Context context, String tipContent, Runnable onGranted, Runnable onDenied) {
        if (PermissionUtils.isGranted(PermissionConstants.getPermissions(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))) {
            onGranted.run();
            return;
        }
        tipContent = TextUtils.isEmpty(tipContent) ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : tipContent;
        // Example: a request 3 hours ago gives 10,800,000 < 86,400,000, so no system prompt is
        // shown. onDenied runs before the dialog appears.
        if (this.lastDeniedTime != 0 && (System.currentTimeMillis() -
                this.lastDeniedTime ) < ONE_DAY_MILLIS) {
            // 通知观察者权限未授权
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            onDenied.run();
            showSettingDialog(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), context, tipContent);
            return;
        }
        // The time is saved before requesting, so the throttle counts from the attempt whatever
        // its outcome.
        saveRequestTime(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        showTipDelayed(tipContent);
        long requestTime = System.currentTimeMillis();
        // A copy is needed because tipContent was reassigned, and the lambda needs an effectively
        // final variable.
        String finalTipContent = tipContent;
        // requestTime is taken before posting, so any queue delay counts toward the 500 ms window.
        ThreadHelper.post(() -> requestAndHandle(onGranted, requestTime, context, finalTipContent, onDenied));
    }

    /**
     * Same as requestPermission, but it throttles by lastDeniedForeverTime and requests on the
     * calling thread without ThreadHelper.
     */
    public void requestPermissionWithTip(Context context, String tipContent, Runnable onGranted, Runnable onDenied) {
        if (PermissionUtils.isGranted(PermissionConstants.getPermissions(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))) {
            onGranted.run();
            return;
        }
        tipContent = TextUtils.isEmpty(tipContent) ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : tipContent;
        if (this.lastDeniedForeverTime != 0 && (System.currentTimeMillis() -
                this.lastDeniedForeverTime ) < ONE_DAY_MILLIS) {
            // 通知观察者权限未授权
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            onDenied.run();
            showSettingDialog(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), context, tipContent);
            return;
        }
        saveRequestTime(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        showTipDelayed(tipContent);
        long requestTime = System.currentTimeMillis();
        String finalTipContent = tipContent;
        PermissionUtils.permission(PermissionConstants.getPermissions(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        hideTip();
                        onGranted.run();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        hideTip();
                        boolean hasDeniedForever = !permissionsDeniedForever.isEmpty();
                        boolean hasDenied = !permissionsDenied.isEmpty();
                        long now = System.currentTimeMillis();
                        if (hasDeniedForever && hasDenied && (now -
                                requestTime ) < 500) {
                            showSettingDialog(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), context, finalTipContent);
                        }
                        onDenied.run();
                    }
                })
                .theme(ScreenUtils::setFullScreen)
                .request();
    }

    /**
     * Per-permission variant. The throttle time is read from MMKV under the permission string
     * itself, and the tip, titles and toast are built by joining fixed text with permissionDesc.
     */
    public void requestPermissionWithDesc(Context context, String permission, String permissionDesc, Runnable onGranted, Runnable onDenied) {
        if (PermissionUtils.isGranted(PermissionConstants.getPermissions(permission))) {
            // 权限已经授权，通知观察者
            onGranted.run();
            return;
        }

        // 生成默认的提示内容
        String tipContent = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + permissionDesc +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + permissionDesc + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // 检查是否一天内请求过
        long savedTime = getSavedTime(permission);
        // Example: savedTime 0 means never requested, so the request proceeds. A savedTime 2 hours
        // old gives 7,200,000 < 86,400,000, so the method returns early.
        if (savedTime != 0 && (System.currentTimeMillis() - savedTime ) < ONE_DAY_MILLIS) {
            // 通知观察者权限未授权
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            onDenied.run();

            // 显示权限设置提示框
            showSettingDialog(
                    permissionDesc + StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + permissionDesc + StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    context,
                    tipContent
            );
            return;
        }

        // Saving under permission makes the next call within a day take the early-return path
        // above.
        saveRequestTime(permission);
        showTipDelayed(tipContent);
        long requestTime = System.currentTimeMillis();
        ThreadHelper.post(() -> requestWithDesc(permission, onGranted, requestTime, permissionDesc, context, tipContent, onDenied));
    }
}
