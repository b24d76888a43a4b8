/*
 * Initializes MMKV with the application context and opens stores by id. init must run before
 * getMmkv, and each id names its own store.
 */
package com.syvetor.basis.utils;

import com.tencent.mmkv.MMKV;

public class MmkvProvider {

    private static final MmkvProvider instance = new MmkvProvider();

    public static MmkvProvider getInstance() {
        return instance;
    }

    public void init() {
        MMKV.initialize(AppContextHolder.getContext());
    }

    public MMKV getMmkv(String id) {
        return MMKV.mmkvWithID(id);
    }
}
