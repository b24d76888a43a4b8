/*
 * Accepts a StepListener that is to receive a flow's step events.
 */
package com.syvetor.basis.componentprovider.main.callback;

public interface StepRegistrar {
    /**
     * 注册流程监听
     */
    void register(StepListener listener);
}
