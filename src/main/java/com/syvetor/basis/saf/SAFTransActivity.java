/*
 * Shows the system consent screen carried by a RecoverableSecurityException and runs a callback
 * once the user approves. The exception and the callback are passed through static fields. The
 * static starter sets them, and they are cleared when a result arrives.
 */
package com.syvetor.basis.saf;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

public class SAFTransActivity extends Activity {

    private static final int REQUEST_CODE = 1;
    private static RecoverableSecurityException pendingException;
    private static Runnable pendingDone;

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void startIntentSenderForResult(Context context, RecoverableSecurityException exception, Runnable onDone) {
        pendingException = exception;
        pendingDone = onDone;
        // NEW_TASK lets callers start this activity from a context that is not an activity.
        context.startActivity(new Intent(context, SAFTransActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the sender has already been launched, so it is not launched again.
        if (savedInstanceState != null) {
            return;
        }
        // If the pending exception is null, for example after the process was recreated, a
        // NullPointerException is thrown and the screen closes.
        try {
            IntentSender sender = pendingException.getUserAction().getActionIntent().getIntentSender();
            startIntentSenderForResult(sender, REQUEST_CODE, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException | NullPointerException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback runs only for this request code and only on RESULT_OK; a cancelled dialog
        // drops it.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && pendingDone != null) {
            pendingDone.run();
        }
        pendingException = null;
        pendingDone = null;
        finish();
    }
}
