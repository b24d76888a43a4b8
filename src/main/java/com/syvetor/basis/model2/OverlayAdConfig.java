/*
 * Immutable single flag saying whether the overlay ad is shown.
 */
package com.syvetor.basis.model2;

public class OverlayAdConfig {
    /**
     * 是否显示覆盖用广告.
     */
    public final boolean overlayAd;

    public OverlayAdConfig(boolean overlayAd) {
        this.overlayAd = overlayAd;
    }
}
