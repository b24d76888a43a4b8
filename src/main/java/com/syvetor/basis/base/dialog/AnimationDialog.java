/*
 * Dialog base that sets the platform dialog window animation in onCreate and then calls init, so
 * the subclass setup runs when the dialog is created, not when it is constructed.
 */
package com.syvetor.basis.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public abstract class AnimationDialog extends Dialog {

    public AnimationDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        init();
    }

    protected abstract void init();
}
