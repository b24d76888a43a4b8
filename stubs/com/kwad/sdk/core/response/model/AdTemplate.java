// Stand-in for Kuaishou ad SDK AdTemplate (not served).
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList;
}
