/*
 * Single-method callback asking the receiver to refresh; it carries no data.
 */
package com.syvetor.basis.componentprovider.main.callback;

public interface RefreshCallback {
    void onRefresh();
}
