/*
 * Mutable holder exposing one ValidCache reference for callers to read or replace.
 */
package com.syvetor.basis.cm;

import com.syvetor.basis.componentprovider.syh.bean.ValidCache;

public class CacheHolder {

    public ValidCache validCache;
}
