/*
 * Two switches read from the float module: screen-on and keep-alive.
 */
package com.syvetor.basis.componentprovider.desk;

public interface IFloatModuleService {
    boolean isScreenOnSwitch();

    boolean isKeepAlive();
}
