/*
 * Raw-typed Message2 whose data is any Object, with two predefined what codes, for start and stop.
 */
package com.syvetor.basis.model2;

public class TypedMessage extends Message2 {

    public static final int WHAT_START = 0;
    public static final int WHAT_STOP = 1;

    public TypedMessage() {

    }

    public TypedMessage(int what) {
        super(what);
    }

    public TypedMessage(int what, Object data) {
        super(what, data);
    }
}
