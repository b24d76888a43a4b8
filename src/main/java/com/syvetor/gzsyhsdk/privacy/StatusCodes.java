/*
 * Integer constants for check states and on/off modes; PrivacyManager reports STATE_IDLE and
 * STATE_ACTIVE.
 */
package com.syvetor.gzsyhsdk.privacy;

public class StatusCodes {

    public interface StateCodes {
        int STATE_IDLE = 0;
        int STATE_ACTIVE = 1;
    }

    public interface ModeCodes {
        int MODE_DISABLED = 0;

        int MODE_ENABLED = 1;
    }
}
