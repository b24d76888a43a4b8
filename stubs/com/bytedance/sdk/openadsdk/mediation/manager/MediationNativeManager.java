// Stand-in for GroMore MediationNativeManager (not served): the stand-in renders its own view, so ads are express.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager extends MediationBaseManager {
    public MediationNativeManager(MediationAdEcpmInfo info) {
        super(info);
    }

    public boolean isExpress() {
        return true;
    }
}
