/*
 * Single-method callback for reporting a click; it carries no arguments.
 */
package com.syvetor.basis.componentprovider.main.callback;

public interface ClickCallback {
    void onClick();
}
