/*
 * Dialog with a fixed theme whose init inflates getLayoutId before it calls initView. closeDialog
 * dismisses the dialog only while it is showing, so calling it twice is harmless.
 */
package com.syvetor.basis.base.dialog;

import android.content.Context;

import com.syvetor.basis.R;

public abstract class AnimationDialog2 extends AnimationDialog {

    public AnimationDialog2(Context context) {
        super(context, R.style.basis_animation_dialog);
    }

    @Override
    protected void init() {
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
