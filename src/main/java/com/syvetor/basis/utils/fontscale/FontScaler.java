/*
 * Process-wide singleton that picks a target font scale from the device's fontScale and writes
 * chosen scales into a Resources configuration. ensureInitialized reads fontScale once: values up
 * to 1.29 give a target of 1, higher values give 1.3. cachedScale holds that target rounded to two
 * decimals. getCachedScale and applyTargetScale both run the initialisation first, so the first
 * Resources passed to either one fixes the result for later calls.
 */
package com.syvetor.basis.utils.fontscale;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.webkit.WebView;

import java.math.BigDecimal;

public class FontScaler {

    /**
     * -1 means not yet computed. Once set, these fields are never reset.
     */
    private float targetScale = -1;
    private float currentScale = -1;

    private Double cachedScale;

    private FontScaler() {

    }

    /**
     * The holder class creates INSTANCE on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder{
        private static final FontScaler INSTANCE = new FontScaler();
    }

    public static FontScaler getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private void ensureInitialized(Resources res) {
        if (cachedScale != null) {
            return;
        }
        if (currentScale == -1) {
            currentScale = res.getConfiguration().fontScale;
            if (targetScale == -1) {
                // For example, a system scale of 1.15 maps to 1, and 1.3 or 2.0 maps to 1.3.
                if (currentScale <= 1.29) {
                    targetScale = 1;
                } else {
                    targetScale = 1.3f;
                }
                // new BigDecimal(1.3f) holds the float's exact binary value, just below 1.3, so
                // HALF_UP at two places gives 1.30 instead of a long tail.
                cachedScale = new BigDecimal(targetScale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }
    }

    /**
     * updateConfiguration runs only when the scale differs. The Configuration from
     * getConfiguration is modified and pushed back, and the same Resources is returned for
     * chaining.
     */
    public Resources setFontScale(Resources res, float scale) {
        if (res.getConfiguration().fontScale != scale) {
            Configuration config = res.getConfiguration();
            config.fontScale = scale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    public void resetWebViewTextZoom(WebView webView, String url) {
        // Forces 100% text zoom whatever url is passed.
        webView.getSettings().setTextZoom(100);
    }

    public Resources resetFontScale(Resources res) {
        return setFontScale(res, 1);
    }

    public double getCachedScale(Resources res) {
        ensureInitialized(res);
        return cachedScale;
    }

    public Resources applyTargetScale(Resources res) {
        ensureInitialized(res);
        return setFontScale(res, targetScale);
    }

}
