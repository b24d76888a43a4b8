// Stand-in for Pangle/GroMore TTDrawFeedAd (not served): a draw-video feed ad, shown like TTFeedAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, String codeId) {
        super(context, codeId);
    }
}
