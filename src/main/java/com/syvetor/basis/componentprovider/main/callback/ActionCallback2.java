/*
 * Single-method callback invoked to trigger an action; it takes no arguments.
 */
package com.syvetor.basis.componentprovider.main.callback;

public interface ActionCallback2 {
    void onAction();
}
