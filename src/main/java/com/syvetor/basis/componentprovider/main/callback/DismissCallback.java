/*
 * Single-method callback notified when something is dismissed; it carries no data.
 */
package com.syvetor.basis.componentprovider.main.callback;

public interface DismissCallback {
    void onDismiss();
}
