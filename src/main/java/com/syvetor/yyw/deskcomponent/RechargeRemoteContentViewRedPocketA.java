/*
 * Fills the red-pocket A widget with the same flow as the 4x1 view but only two visual states.
 * content_rl is shown when there is no click lock or when the remote switch is off. limit_click_fl
 * is shown under either a daily or a time lock. Unlike the 4x1 view, it reads no WidgetCacheStore
 * flag and sets no text. The caller's callback gets true right after the fetch is requested.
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

public class RechargeRemoteContentViewRedPocketA extends FrameLayout {

    public RechargeRemoteContentViewRedPocketA(@NonNull Context context) {
        this(context, null);
    }

    public RechargeRemoteContentViewRedPocketA(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeRemoteContentViewRedPocketA(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.recharge_component_view_red_pocket_a, this);
        // A View argument leaves the inflated layout unchanged and, with a null callback, does
        // nothing.
        updateViews(this,null);
    }


    public static void updateViews(Object object,  Callback<Boolean> commonRunnable) {

        RemoteViews finalViews = null;
        // Only a RemoteViews is updated. A View still reaches the caller's callback. Null or any
        // other type returns early without calling it.
        if (object instanceof RemoteViews) {
            finalViews = ((RemoteViews) object);
        } else if (!(object instanceof View)) {
            return;
        }
        if (finalViews !=null) {
             RemoteViews finalFinalViews = finalViews;
            RemoteConfigManager.getInstance().fetchWidgetSwitch(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean isShowDefaultRlaccuntContent) {
                    if (isShowDefaultRlaccuntContent) {

                        ClickLimitManager.Companion companion = ClickLimitManager.Companion;
                        // Runs before the lock checks so that any unlock it saves affects the
                        // branch chosen below.
                        if (companion.getInstance().isClickLocked()) {
                             companion.getInstance().checkUnlockAndSave();
                        }
                        // Daily and time locks give the same visibility. Their order only decides
                        // which lock query runs first.
                        if (
                            //次数限制分支
                                companion.getInstance().isDailyClickLocked()
                        ) {
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            finalFinalViews.setViewVisibility(R.id.content_rl, View.GONE);
                            finalFinalViews.setViewVisibility(R.id.limit_click_fl, View.VISIBLE);
                        } else if (companion.getInstance().isTimeClickLocked()){
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                            finalFinalViews.setViewVisibility(R.id.content_rl, View.GONE);
                            finalFinalViews.setViewVisibility(R.id.limit_click_fl, View.VISIBLE);
                        } else {
                            //无限制
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            // No active lock: content is shown and the limit frame hidden.
                            finalFinalViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                            finalFinalViews.setViewVisibility(R.id.limit_click_fl, View.GONE);

                        }
                    } else {
                        // Switch off: limits are ignored and the layout matches the no-lock case.
                        finalFinalViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                        finalFinalViews.setViewVisibility(R.id.limit_click_fl, View.GONE);
                    }
                }});

        }

        // Called with true for RemoteViews and View arguments, without waiting for the switch
        // callback.
        if (commonRunnable != null) {
            commonRunnable.onResult(true);
        }
    }
}
