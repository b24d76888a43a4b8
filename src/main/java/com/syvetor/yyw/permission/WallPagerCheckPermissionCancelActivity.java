package com.syvetor.yyw.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in for the live wallpaper picker when it is not needed or cannot open: it returns at
 * once, so the caller's onActivityResult goes on with the start flow.
 */
public class WallPagerCheckPermissionCancelActivity extends Activity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WallPagerCheckPermissionCancelActivity.class), requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }
}
