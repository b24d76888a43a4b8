package com.syvetor.basis.illilL;

public interface ErrorCodeHolder {
    interface ErrorCodes {
        int errorCodeNotFound = 10005;
    }
}
