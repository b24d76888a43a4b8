/*
 * A full-width loading dialog that the user cannot cancel; it plays a view animation while it is
 * shown. The layout is inflated and the window is sized in init, which onCreate calls the first
 * time show runs. After that, show restarts the animation on each call, and onStart and onStop
 * toggle the view's visibility. The null checks cover calls made before init has set progressView.
 */
package com.syvetor.hongbao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.syvetor.basis.utils.DisplayUtils2;
import com.syvetor.hongbao.R;

public class ChargeLoadingDialog extends AlertDialog {

    private View progressView;

    public ChargeLoadingDialog(Context context) {
        super(context, R.style.business_loading_dialog);
    }

    /**
     * The content view has to be set before findViewById, or progressView would be null and
     * setAnimation would throw.
     */
    private void init() {
        setContentView(R.layout.charge_loading_dialog_layout);
        progressView = findViewById(R.id.animationView);

        progressView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.charge_loading_dialog_anim));
        progressView.getAnimation().start();

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        // The height is reduced by 70 dp and the window is offset by the same amount. For example,
        // at density 3 this is 210 px, so a 2400 px screen gets a 2190 px dialog.
        int bottomActionHeight = DisplayUtils2.dp2px(70f);
        wl.width = screenW;
        wl.height = screenH - bottomActionHeight;
        wl.y = bottomActionHeight;
        window.setAttributes(wl);
        // The back key and outside touches do not close the dialog, so the owner has to call
        // dismiss.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onStart() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
        super.onStop();
    }

    @Override
    public void show() {
        // On the first show, onCreate runs inside super.show, and the animation is then restarted
        // here.
        super.show();
        if (progressView != null) {
            progressView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.charge_loading_dialog_anim));
            progressView.getAnimation().start();
        }
    }
}
