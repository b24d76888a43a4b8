/*
 * Mutable wrapper around one Runnable; the field can be reassigned.
 */
package com.syvetor.basis.model2;

public class RunnableHolder {
    public Runnable runnable;

    public RunnableHolder(final Runnable runnable) {
        this.runnable = runnable;
    }
}
