/*
 * Dialog base that inflates its layout in the constructor, so subclasses can reach contentView and
 * its children before the dialog is shown, and installs that view in onCreate. show and dismiss
 * swallow exceptions, and show logs the message only when DebugConfig reports a debug build. A
 * stopped flag records that onStop has run.
 */
package com.syvetor.basis.base.dialog;

import logging.core.output.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

public class BaseDialog extends Dialog {
    protected View contentView;
    private int layoutRes;
    public BaseDialog(Activity activity, int layoutres) {
        // Uses the customDialog theme from resources.
        this(activity,R.style.customDialog,layoutres);
    }
    private boolean stopped;
    public BaseDialog(Activity activity, int theme, int layoutRes) {
        super(activity,theme);
        this.layoutRes=layoutRes;
        // Inflated with a null parent, so the root element's layout_* attributes are not applied
        // against any parent.
        contentView=LayoutInflater.from(getContext()).inflate(this.layoutRes,null);
    }
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){
        }

    }
    public View getContentView(){
        return contentView;
    }

    protected boolean isStopped() {
        return stopped;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView);
    }

    @Override
    protected void onStop() {
        // Set before the parent call and never cleared, so isStopped stays true even if the dialog
        // is shown again.
        stopped = true;
        super.onStop();
    }

    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception e){
            if(DebugConfig.isDebug()){
                Logger.error(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),e.getMessage());
            }
        }
    }

}
