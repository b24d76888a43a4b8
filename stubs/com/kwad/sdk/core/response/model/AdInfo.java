// Stand-in for Kuaishou ad SDK AdInfo (not served): the creative fields the tree reads from live ad objects.
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public AdBaseInfo adBaseInfo = new AdBaseInfo();

    public static class AdBaseInfo {
        public String appName;
        public String corporationName;
        public String appPackageName;
        public String productName;
        public String adDescription;
    }
}
