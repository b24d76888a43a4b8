/*
 * Fills the 4x1 recharge widget. The constructors inflate the layout as an ordinary view, but only
 * the static updateViews writes visibility and text, and only into a RemoteViews. It first reads
 * the open flag from WidgetCacheStore, then asks RemoteConfigManager for the widget switch. In
 * that callback it picks one of three ClickLimitManager states (daily lock, time lock, none) or
 * the default layout, and then sets all labels. The caller's callback runs with true right after
 * the fetch is requested, so with an asynchronous fetch it can run before the views are filled.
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
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.clicklimit.ClickLimitManager;
import com.syvetor.yyw.config.RemoteConfigManager;
import com.syvetor.vipgift.StringDecryptor;

public class RechargeRemoteContentView4x1 extends FrameLayout {

    public RechargeRemoteContentView4x1(@NonNull Context context) {
        this(context, null);
    }

    public RechargeRemoteContentView4x1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeRemoteContentView4x1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.recharge_component_view_4x1, this);
        // With a View argument, updateViews changes nothing and calls no callback, so the inflated
        // layout keeps its XML defaults.
        updateViews(this, null);
    }

    public static void updateViews(Object object, Callback<Boolean> commonRunnable) {

        boolean isCanShow = WidgetCacheStore.isOpenFlag();
        RemoteViews finalViews = null;
        // Only a RemoteViews is modified. A View skips all changes but still reaches the caller's
        // callback. Null or any other type returns at once without calling it.
        if (object instanceof RemoteViews) {
            finalViews = ((RemoteViews) object);
        } else if (!(object instanceof View)) {
            return;
        }

        if (finalViews != null) {
            // With the open flag set, the received block is hidden; otherwise it is shown. The
            // time-lock branch later hides it again whatever this flag says.
            if (isCanShow) {
                finalViews.setViewVisibility(R.id.wechat_received_rl, View.GONE);
            } else {
                finalViews.setViewVisibility(R.id.wechat_received_rl, View.VISIBLE);
            }

            RemoteViews finalFinalViews = finalViews;
            RemoteConfigManager.getInstance().fetchWidgetSwitch(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean isShowDefaultRlaccuntContent) {
                    if (isShowDefaultRlaccuntContent) {
                        ClickLimitManager.Companion companion = ClickLimitManager.Companion;
                        // checkUnlockAndSave runs before the daily and time checks, so any unlock
                        // it records is what those checks read.
                        if (companion.getInstance().isClickLocked()) {
                            companion.getInstance().checkUnlockAndSave();
                        }

                        // The daily lock wins over the time lock. Content stays visible with the
                        // daily-limit image shown, and the time-limit frame is hidden.
                        if (companion.getInstance().isDailyClickLocked()) {
                            finalFinalViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                            finalFinalViews.setViewVisibility(R.id.time_limit_fl, View.GONE);
                            finalFinalViews.setViewVisibility(R.id.daily_limit_iv, View.VISIBLE);
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        } else if (companion.getInstance().isTimeClickLocked()) {      //时间限制分支
                            // The time lock hides both the content and the received block, leaving
                            // only the time-limit frame.
                            finalFinalViews.setViewVisibility(R.id.time_limit_fl, View.VISIBLE);
                            finalFinalViews.setViewVisibility(R.id.daily_limit_iv, View.GONE);
                            finalFinalViews.setViewVisibility(R.id.content_rl, View.GONE);
                            finalFinalViews.setViewVisibility(R.id.wechat_received_rl, View.GONE);
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        } else {
                            //无限制
                            finalFinalViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                            finalFinalViews.setViewVisibility(R.id.time_limit_fl, View.GONE);
                            finalFinalViews.setViewVisibility(R.id.daily_limit_iv, View.GONE);
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        }

                    } else {
                        //展示默认布局
                        finalFinalViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                        // With the switch off, click locks are not consulted. Visibility then
                        // matches the no-limit branch.
                        finalFinalViews.setViewVisibility(R.id.time_limit_fl, View.GONE);
                        finalFinalViews.setViewVisibility(R.id.daily_limit_iv, View.GONE);
                    }

                    // textview text赋值
                    finalFinalViews.setTextViewText(R.id.wechat_scan_tv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    // All labels are rewritten on every switch callback whatever state was chosen,
                    // so views hidden above still receive their text.
                    finalFinalViews.setTextViewText(R.id.big_wheel_tv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    finalFinalViews.setTextViewText(R.id.get_red_pocket_tv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    finalFinalViews.setTextViewText(R.id.wechat_pay_text_tv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    finalFinalViews.setTextViewText(R.id.received_today_text_tv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    finalFinalViews.setTextViewText(R.id.today_income_num_tv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    finalFinalViews.setTextViewText(R.id.today_income_unit_tv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    finalFinalViews.setTextViewText(R.id.withdraw_right_now_tv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        }
        // Reached for RemoteViews and View arguments alike, and always with true.
        if (commonRunnable != null) {
            commonRunnable.onResult(true);
        }
    }
}
