// Stand-in for the ToBid-style SDK start config (not served).
package com.syvetor.hhbt.sdk;

public class TBSyveTorAdConfig {
    public static class Builder {
        public Builder customController(TBSyveTorCustomController controller) { return this; }

        public TBSyveTorAdConfig build() { return new TBSyveTorAdConfig(); }
    }
}
