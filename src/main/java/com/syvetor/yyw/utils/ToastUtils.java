/*
 * Shows a message as a long-duration toast built from a custom inflated layout. showToast drops
 * empty messages and then moves all work to the UI thread. There it cancels the toast held in the
 * shared static field, builds a new toast and stores it in that field.
 */
package com.syvetor.yyw.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.toast.ToastHooker;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.reporting.R;

public class ToastUtils {
    /**
     * The last toast shown, kept so the next call can cancel it first; it is read and written only
     * inside the UI-thread runnable.
     */
    private static Toast toast;

    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) return;
        ThreadHelper.runOnUiThread(() -> {
            if (toast != null) {
                toast.cancel();
            }
            // The empty text is never displayed because setView below replaces the default view.
            toast = Toast.makeText(AppContextHolder.getContext(), "", Toast.LENGTH_LONG);
            if (Build.VERSION.SDK_INT == 25) {
                ToastHooker.hookHandler(toast);
            }
            toast.setView(createToastView(AppContextHolder.getContext(), msg));
            toast.show();
        });
    }

    private static View createToastView(Context context, CharSequence msg) {
        // The layout must hold a TextView with id text; otherwise findViewById returns null and
        // setText throws.
        View view = LayoutInflater.from(context).inflate(R.layout.hh_yyw_common_sytle1_toast_layout, null);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(msg);
        return view;
    }
}
