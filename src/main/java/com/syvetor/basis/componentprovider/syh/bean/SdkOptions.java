package com.syvetor.basis.componentprovider.syh.bean;

/**
 * The ad layer's start options; the app takes the defaults (nothing reads them yet).
 */
public class SdkOptions {

    public void initialize() {
    }
}
