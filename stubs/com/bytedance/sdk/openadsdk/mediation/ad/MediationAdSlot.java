// Stand-in for GroMore MediationAdSlot (not served): the plain SDK uses none of these settings.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        public Builder setBidNotify(boolean notify) { return this; }

        public Builder setSplashShakeButton(boolean show) { return this; }

        public Builder setExtraObject(String key, Object value) { return this; }

        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
