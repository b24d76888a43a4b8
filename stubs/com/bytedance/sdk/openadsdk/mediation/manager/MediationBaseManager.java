// Stand-in for GroMore MediationBaseManager (not served): the price info of the one ad the slot got.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo info;

    public MediationBaseManager(MediationAdEcpmInfo info) {
        this.info = info;
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return info;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return info;
    }

    /** Nothing is held for the plain ad, so nothing is freed. */
    public void destroy() {
    }
}
