/*
 * Loading dialog that shows a description text and an animated view, and that cannot be cancelled
 * by the user. Its views are built in onCreate, so setDesc must be called before the first show
 * for the text to appear; later calls only store the value. The window spans the full screen
 * width, is offset by 70dp, and its height is cut by the same amount. The animation restarts on
 * every show, and onStart and onStop toggle the animated view's visibility.
 */
package com.syvetor.basis.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.DisplayUtils2;

public class LoadingV4Dialog extends AlertDialog {
    private View progressView;
    private TextView descTv;
    private String desc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    public LoadingV4Dialog(Context context) {
        super(context, R.style.business_loading_dialog);
    }
    private void init(){
        setContentView(R.layout.business_loading_v4_dialog_layout);
        descTv=findViewById(R.id.desc_tv);
        descTv.setText(desc);
        progressView=findViewById(R.id.animationView);
        progressView.setAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.business_loading_dialog_anim));
        progressView.getAnimation().start();
        Window window=getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        DisplayMetrics displayMetrics=getContext().getResources().getDisplayMetrics();
        layoutParams.width=displayMetrics.widthPixels;
        // Example: on a 2000px-tall screen where 70dp is 210px, the height becomes 1790px and the
        // y offset 210px.
        layoutParams.height=displayMetrics.heightPixels - DisplayUtils2.dp2px(70) ;
        layoutParams.y=DisplayUtils2.dp2px(70);
        window.setAttributes(layoutParams);
        // Blocks back-key and outside-touch cancellation, so only dismiss closes the dialog.
        setCancelable(false);
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        if(progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if(progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
        super.onStop();
    }

    /**
     * Only stores the text; descTv reads it once in init.
     */
    public void setDesc(String desc) {
        this.desc = desc;

    }

    @Override
    public void show() {
        // Runs after super.show, so on the first show onCreate has already created progressView
        // and started an animation; this replaces it with a fresh one.
        super.show();
        if(progressView != null) {
            progressView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.business_loading_dialog_anim));
            progressView.getAnimation().start();
        }
    }
}
