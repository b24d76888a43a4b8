/*
 * A single request whose Boolean answer comes back through a callback.
 */
package com.syvetor.basis.componentprovider.common;

import com.syvetor.basis.callback.Callback;

public interface ICommonProvider {

    void requestFlag(Callback<Boolean> callback);
}
