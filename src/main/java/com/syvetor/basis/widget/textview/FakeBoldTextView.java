/*
 * Text view that draws synthetic bold from construction; with only a Context and AttributeSet
 * constructor, it suits inflation from layout XML.
 */
package com.syvetor.basis.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FakeBoldTextView extends AppCompatTextView {

    public FakeBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
