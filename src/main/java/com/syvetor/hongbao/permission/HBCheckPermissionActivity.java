/*
 * Runs a permission request behind a small activity and reports the outcome to a static callback.
 * Callers use the static checks to see whether the permission set is granted and whether a prompt
 * is worth showing. requestPermission stores the callback and launches the activity. onCreate then
 * either finishes at once, on a recent denial or when everything is already granted, or shows a
 * statement layout and posts the system request. A denial timestamp kept through ConfigReader
 * suppresses new prompts, and the set of permissions is smaller on Android Q and later or when the
 * A/B flag is on.
 */
package com.syvetor.hongbao.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.compat.OrientationFixer;
import com.syvetor.basis.statistics.AppEventReporter;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigReader;
import com.syvetor.hongbao.R;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;

public class HBCheckPermissionActivity extends AppCompatActivity {
    /**
     * Shared between the static requestPermission caller and the activity instance, which reads it
     * in onCreate and the finish helpers. It is never cleared, so it keeps the last callback
     * passed in.
     */
    public static HBPermissionCallback mHBPermissionCallback;
    private String[] permission;

    // True while the last denial is less than a day old
    private static boolean hasDenied() {
        ConfigReader spUtils = ConfigReader.getInstance(AppContextHolder.getContext());
        // A missing key yields 0L, so the difference equals the current epoch time and the result
        // is false. With a denial stored at T and a check at T plus 3,600,000 ms, the one-hour gap
        // is below 86,400,000, so it returns true.
        long deniedTs = spUtils.getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{
                }), 0L);
        return System.currentTimeMillis() - deniedTs < 24 * 60 * 60 * 1000L;
    }

    public static boolean hasPermission(Context context) {
        // When the reduced set applies, two permissions are checked; otherwise three are checked,
        // and all must be granted.
        if (isNotNeedImeiPermission()) {
            return PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } else {
            return PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }

    }

    public static boolean hasPhoneStatePermission() {
        boolean granted = PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + granted;
        return granted;
    }

    public static boolean hasStoragePermission() {
        return PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    private static boolean isNotNeedImeiPermission() {
        // The SDK check comes first, so on Q and later AbTestManager is never consulted.
        boolean b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || AbTestManager.getInstance().isEnabled();
        if (b) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return b;
    }

    public static boolean needRequestPermission(Context context) {
        // A prompt is needed only when something is missing and no denial was recorded within the
        // window checked by hasDenied.
        return !hasPermission(context) && !hasDenied();
    }

    public static void requestPermission(HBPermissionCallback callback) {
        // Must be set before the activity starts, because onCreate may call the callback
        // immediately.
        mHBPermissionCallback = callback;
        ActivityUtils.startActivity(new Intent(AppContextHolder.getContext(), HBCheckPermissionActivity.class));
    }

    private static void saveDenied() {
        ConfigReader spUtils = ConfigReader.getInstance(AppContextHolder.getContext());
        spUtils.putLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{
                }), System.currentTimeMillis());
        spUtils.apply();
    }

    public void allowAndFinish() {
        if (mHBPermissionCallback != null) {
            mHBPermissionCallback.onAllowed();
        }
        finish();
    }

    @Override
    public void finish() {
        // Every exit path goes through here, including the early returns in onCreate, and each one
        // reports true whatever the outcome.
        AppEventReporter.reportPermissionRequest(true);
        super.finish();
        // Zero resources disable the close animation.
        overridePendingTransition(0, 0);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        OrientationFixer.applyOrientationFix(this);
        super.onCreate(savedInstanceState);
        // A recent denial rejects at once, with no layout and no system prompt.
        if (hasDenied()) {
            rejectAndFinish();
            return;
        }

        if (isNotNeedImeiPermission()) {
            permission = new String[]{};
        } else {
            permission = new String[]{};
        }

        // If everything is already granted, this path does the same work as allowAndFinish, with
        // the events reported first, and the statement screen is never shown.
        if (PermissionUtils.isGranted(permission)) {
            if (!isNotNeedImeiPermission())
                AppEventReporter.reportPermissionE(true);
            AppEventReporter.reportPermissionD(true);
            if (mHBPermissionCallback != null) {
                mHBPermissionCallback.onAllowed();
            }
            finish();
            return;
        }

        setContentView(R.layout.permission_statement);

        ((TextView) findViewById(R.id.title)).setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{
                }));
        TextView tvStorage = findViewById(R.id.permission_storage);
        SpannableString spannableString1 = new SpannableString(StringDecryptor.decrypt(new byte[]{}, new byte[]{
                }));
        // This requires the decrypted text to have at least 5 characters. A shorter string makes
        // setSpan throw. The same applies to the 8 characters at the second span.
        spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvStorage.setText(spannableString1);
        TextView tvPhoneStatus = findViewById(R.id.permission_phonestate);
        SpannableString spannableString2 = new SpannableString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvPhoneStatus.setText(spannableString2);
        // The phone-state row is hidden when the reduced permission set is in use.
        if (isNotNeedImeiPermission())
            tvPhoneStatus.setVisibility(View.GONE);

        // Posting on a new Handler runs the request after onCreate returns, once the content view
        // is in place.
        new Handler().post(() -> {
            PermissionUtils.permission(permission).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {
                    if (!isNotNeedImeiPermission())
                        AppEventReporter.reportPermissionE(true);
                    AppEventReporter.reportPermissionD(true);
                    allowAndFinish();
                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                    // Any denial, full or partial, is stored before the callback runs.
                    // needRequestPermission and hasDenied then report a recent denial for the next
                    // day.
                    saveDenied();
                    if (!isNotNeedImeiPermission())
                        AppEventReporter.reportPermissionE(false);
                    AppEventReporter.reportPermissionD(false);
                    rejectAndFinish();
                }
            }).request();

            // These events fire as soon as the request is issued, before the user answers.
            if (isNotNeedImeiPermission()) {
                AppEventReporter.reportActionC();
            } else {
                AppEventReporter.reportActionC();
                AppEventReporter.reportActionE();
            }
        });
    }

    public void rejectAndFinish() {
        if (mHBPermissionCallback != null) {
            mHBPermissionCallback.onRejected();
        }
        finish();
    }

    /**
     * onAllowed runs on the granted paths and onRejected on the denial paths, in each case only
     * when a callback has been stored.
     */
    public interface HBPermissionCallback {
        void onAllowed();

        void onRejected();
    }
}
