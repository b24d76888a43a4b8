/*
 * Makes a TextView draw its text as synthetic bold and asks it to redraw.
 */
package com.syvetor.basis.utils;

import android.widget.TextView;

public class TextStyler {

    public static void applyStyle(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
        textView.invalidate();
    }
}
