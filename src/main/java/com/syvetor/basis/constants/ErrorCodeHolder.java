/*
 * A single compile-time error code, 10005, kept in a nested interface and inlined into callers.
 */
package com.syvetor.basis.constants;

public interface ErrorCodeHolder {
    interface ErrorCodes {
        int errorCodeNotFound = 10005;
    }
}
