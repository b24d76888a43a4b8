// Stand-in helper for the ad SDK stand-ins (no real SDK class): the plain placeholder an ad shows.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdPlaceholder {

    /** Grey bar labelled with the unit id: tap = click, "X" = dismiss; shown fires once it is on screen. */
    public static View create(Context c, String label, Runnable shown, Runnable click, Runnable close) {
        LinearLayout v = new LinearLayout(c);
        v.setBackgroundColor(Color.LTGRAY);
        TextView t = new TextView(c);
        t.setText(label);
        t.setOnClickListener(x -> click.run());
        v.addView(t, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        TextView x = new TextView(c);
        x.setText("X");
        x.setOnClickListener(y -> close.run());
        v.addView(x);
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return v;
    }

    /** The same placeholder as a full-screen page; closed fires when it is dismissed ("X" or back). */
    public static void fullScreen(Activity a, String label, Runnable shown, Runnable click, Runnable closed) {
        Dialog d = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.setContentView(create(a, label, shown, click, d::dismiss));
        d.setOnDismissListener(x -> closed.run());
        d.show();
    }
}
