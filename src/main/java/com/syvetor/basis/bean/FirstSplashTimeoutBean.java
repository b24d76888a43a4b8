/*
 * Pairs a user group with a timeout; both fields are boxed, so either one can be null.
 */
package com.syvetor.basis.bean;

public class FirstSplashTimeoutBean {
    public Integer userGroup;
    public Integer timeout;
}
