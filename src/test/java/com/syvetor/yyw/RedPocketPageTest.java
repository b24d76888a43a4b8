package com.syvetor.yyw;

import android.content.Intent;
import android.view.View;

import com.syvetor.reporting.R;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.activity.RedPocketReceivedActivity;
import com.syvetor.yyw.web.YYWQuanWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPocketPageTest {

    @Test
    public void theRedPocketPageLoadsItsH5PageOverTheYywBridge() throws Exception {
        // the extras as LaunchFlowHelper.launchWithPath hands them on: their hidden keys read as they are, the last one wins
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPocketReceivedActivity.class)
                .putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
        RedPocketReceivedActivity page = Robolectric.buildActivity(RedPocketReceivedActivity.class, intent).setup().get();
        assertTrue(page.appForegroundBeforeLaunch);
        YYWQuanWebView web = page.findViewById(R.id.quan_web_view);
        for (int i = 0; i < 50 && shadowOf(web.getWebView()).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(web.getWebView());
        assertEquals(View.GONE, page.findViewById(R.id.red_pocket_root).getVisibility());
        assertNotNull(shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
