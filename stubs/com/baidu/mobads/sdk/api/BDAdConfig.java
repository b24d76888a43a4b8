// Stand-in for Baidu ad SDK BDAdConfig (not served): the plain SDKs init no Baidu network, so no builder is handed out.
package com.baidu.mobads.sdk.api;

public class BDAdConfig {
    public static class Builder {
        public Builder putExtraParam(String key, String value) { return this; }
    }
}
