/*
 * Activity base whose onCreate sets the window background and then the content background from two
 * resource ids, both transparent by default. In between it inflates the subclass layout, and it
 * calls initView last. Each activity lazily creates one loading dialog.
 */
package com.syvetor.basis.base.activity;

import android.os.Bundle;
import android.view.View;

import com.syvetor.basis.base.dialog.LoadingV4Dialog;

public abstract class BaseTransparentActivity extends BaseActivity {

    protected View baseContentMain;
    private LoadingV4Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(activityBackgroundColor());
        // A layout id of 0 skips setContentView, so a subclass can build its own views in
        // initView.
        if (layoutResID() != 0) {
            setContentView(layoutResID());
        }
        // android.R.id.content exists even when no layout was set, so baseContentMain is set in
        // both cases.
        baseContentMain = findViewById(android.R.id.content);
        baseContentMain.setBackgroundResource(backgroundColor());
        initView();
    }

    protected abstract int layoutResID();

    protected void initView() {
    }

    protected int backgroundColor() {
        return android.R.color.transparent;
    }

    protected int activityBackgroundColor() {
        return android.R.color.transparent;
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingV4Dialog(this);
        }
        // Nothing is shown while the activity is finishing or while the dialog is already showing,
        // so repeated calls do nothing.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
