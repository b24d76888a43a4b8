/*
 * Shows a full-screen permission tip with an optional message and lets code outside the activity
 * close it. start launches the activity from the application context and returns one shared
 * FinishRunnable. onCreate later stores a weak reference to the new activity in that runnable, so
 * running it finishes whichever tip was created last. A touch outside the window also finishes the
 * tip.
 */
package com.syvetor.basis.permission.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvetor.basis.R;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;

import java.lang.ref.WeakReference;

public class GZPermissionTipActivity extends BaseFullScreenActivity {
    private static final String TAG  = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String INTENT_CONTENT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final FinishRunnable finishPermissionTipRunnable = new FinishRunnable();

    public static FinishRunnable start(String content) {
        Intent intent = new Intent();
        // NEW_TASK is required because the launch comes from the application context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(AppContextHolder.getContext(), GZPermissionTipActivity.class);
        intent.putExtra(INTENT_CONTENT, content);
        AppContextHolder.getContext().startActivity(intent);
        // The runnable is returned before the new activity's onCreate runs. Running it right away
        // finds no reference yet, or an earlier tip's, and does not close the new tip.
        return finishPermissionTipRunnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // An outside touch finishes the tip, but the event is still dispatched to super as usual.
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_common_permission_statement);
        String text = getIntent().getStringExtra(INTENT_CONTENT);
        // When the content is missing or empty, the layout's own text stays.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = findViewById(R.id.text);
            textView.setText(text);
        }
        // This overwrites any earlier reference, so the shared runnable only reaches the latest
        // instance. Because the reference is weak, a finished activity can still be collected.
        finishPermissionTipRunnable.activityRef = new WeakReference<>(GZPermissionTipActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static class FinishRunnable implements Runnable {

        public WeakReference<Activity> activityRef;

        @Override
        public void run() {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                    // Clearing the reference makes later runs do nothing until another onCreate
                    // sets a new one.
                    activityRef.clear();
                }
            }
        }
    }

}
