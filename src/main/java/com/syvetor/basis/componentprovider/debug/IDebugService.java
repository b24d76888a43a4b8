/*
 * ARouter provider, so that the debug panel service can be looked up by interface.
 */
package com.syvetor.basis.componentprovider.debug;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IDebugService extends IProvider {
    void showDebugPanel();
}
