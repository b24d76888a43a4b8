/*
 * Starts an invisible, layout-less activity that finishes itself on resume and then runs a
 * callback passed to start. The static callback field links start and onResume, so at most one
 * callback waits at a time.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;

@Route(path = "/gz_yyw/main/ShowSplashScreenActivity")
public class ShowSplashScreenActivity extends BaseTransparentActivity {
    private static Runnable mCallback;

    public static void start(Activity aty,Runnable callback){
        if(aty==null) aty= ActivityUtils.getTopActivity();
        // A callback still waiting from an earlier start is run now rather than dropped when the
        // field is overwritten.
        if(mCallback!=null)mCallback.run();
        mCallback=callback;

        // With no activity to start from, the application context needs FLAG_ACTIVITY_NEW_TASK to
        // launch an activity.
        if(aty==null){
            final Context context = AppContextHolder.getContext();
            Intent intent = new Intent(context, ShowSplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            aty.startActivity(new Intent(aty, ShowSplashScreenActivity.class));
            aty.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
        if(mCallback!=null){
            mCallback.run();
            // Cleared after running so a later resume of this or another instance does not run the
            // same callback twice.
            mCallback=null;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    @Override protected int layoutResID() { return 0; }
    @Override protected void initView() {}
}
