/*
 * Test screen that shows an AdLoader prepared elsewhere inside the layout's ad container. A caller
 * assigns the static mYGAdHolder, then start passes the placement id as an intent extra. onCreate
 * builds LoadParams from this activity, the container and that id, and calls show only if a holder
 * was assigned. onDestroy calls registerAsync and clears the static, so each launch needs a new
 * assignment.
 */
package com.syvetor.gzsyhsdk.debug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.vipgift.StringDecryptor;

public class FeedTestActivity extends AppCompatActivity {

    public static AdLoader mYGAdHolder;

    public static void start(Context context, String ad) {
        Intent starter = new Intent(context, FeedTestActivity.class);
        starter.putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ad);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_syh_sdk_feed_activity_test);

        Intent intent = getIntent();
        // Null when the activity was started without this extra, and placementId is then null too.
        String posId = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        FrameLayout adContainer = findViewById(R.id.fl_ad_container);
        AdLoader.LoadParams loadParams = new AdLoader.LoadParams();
        loadParams.context = this;
        loadParams.container = adContainer;
        loadParams.placementId = posId;
        if (null != mYGAdHolder) {
            mYGAdHolder.show(this, loadParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mYGAdHolder) {
            mYGAdHolder.registerAsync();
            mYGAdHolder = null;
        }
    }

}
