/*
 * Switches a remote widget layout between its normal content and a click-limit panel, based on a
 * remote-config availability check and the click-limit manager's lock state. The static
 * updateRedPocketVisibility does the work for RemoteViews. The view constructors only inflate the
 * variant B layout and pass themselves in, which leaves visibility unchanged.
 */
package com.syvetor.yyw.deskcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.basis.callback.Callback;
import com.syvetor.reporting.R;
import com.syvetor.yyw.clicklimit.ClickLimitManager;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.vipgift.StringDecryptor;

public class RechargeRemoteContentViewRedPocketB extends FrameLayout {

    public RechargeRemoteContentViewRedPocketB(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Accepts a RemoteViews, a View or any other object, but only a RemoteViews is changed. Each
     * branch makes exactly one of content_rl and limit_click_fl visible.
     */
    public static void updateRedPocketVisibility(final Object view, final Callback<Boolean> commonRunnable) {
        final RemoteViews finalViews;
        if (view instanceof RemoteViews) {
            finalViews = (RemoteViews) view;
        } else if (view instanceof View) {
            // Plain views are not updated; only remote views get the visibility switch
            finalViews = null;
        } else {
            // Any other object, including null, returns here without invoking the caller's
            // callback.
            return;
        }
        if (finalViews != null) {
            // Visibility is only set inside this callback. The caller's callback below is invoked
            // outside it, so it never carries the check's answer.
            RemoteConfigManager.getInstance().checkVivoPullUpAvailable(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    if (aBoolean) {
                        // When a click lock is set, checkUnlockAndSave runs first, so the daily
                        // and time checks below read whatever state it leaves.
                        if (ClickLimitManager.Companion.getInstance().isClickLocked()) {
                            ClickLimitManager.Companion.getInstance().checkUnlockAndSave();
                        }
                        // The daily lock is tested before the time lock. Either one hides the
                        // content and shows the limit panel, so having both set gives the same
                        // result.
                        if (ClickLimitManager.Companion.getInstance().isDailyClickLocked()) {
                            StringDecryptor.decrypt(
                                      new byte[] {},
                                      new byte[] {});
                            StringDecryptor.decrypt(
                                      new byte[] {},
                                      new byte[] {});
                            finalViews.setViewVisibility(R.id.content_rl, View.GONE);
                            finalViews.setViewVisibility(R.id.limit_click_fl, View.VISIBLE);
                        } else if (ClickLimitManager.Companion.getInstance().isTimeClickLocked()) {
                            StringDecryptor.decrypt(
                                      new byte[] {},
                                      new byte[] {});
                            StringDecryptor.decrypt(
                                      new byte[] {},
                                      new byte[] {});
                            finalViews.setViewVisibility(R.id.content_rl, View.GONE);
                            finalViews.setViewVisibility(R.id.limit_click_fl, View.VISIBLE);
                        } else {
                            StringDecryptor.decrypt(
                                      new byte[] {},
                                      new byte[] {});
                            StringDecryptor.decrypt(
                                      new byte[] {},
                                      new byte[] {});
                            // With no lock set, the normal content is shown and the limit panel is
                            // hidden.
                            finalViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                            finalViews.setViewVisibility(R.id.limit_click_fl, View.GONE);
                        }
                    } else {
                        // When the check answers false, the locks are never consulted and the
                        // content is always shown.
                        finalViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                        finalViews.setViewVisibility(R.id.limit_click_fl, View.GONE);
                    }
                }
            });
        }
        // Reached for both RemoteViews and plain Views, and always with true, whatever the check
        // decided.
        if (commonRunnable != null) {
            commonRunnable.onResult(true);
        }
    }

    public RechargeRemoteContentViewRedPocketB(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeRemoteContentViewRedPocketB(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before the update call. Passing this, a View, makes that call
        // change nothing, and its null callback is skipped.
        inflate(context, R.layout.recharge_component_view_red_pocket_b, this);
        updateRedPocketVisibility(this, null);
    }
}
