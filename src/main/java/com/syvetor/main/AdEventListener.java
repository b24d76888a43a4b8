/*
 * Callbacks for an ad page: ad loaded with its parameters, then closed.
 */
package com.syvetor.main;

import com.syvetor.basis.componentprovider.syh.bean.AdParams;

/**
 * AdAPage监听回调接口
 */

interface AdEventListener {
    void onAdLoaded(AdParams adPrams);

    void onAdClosed();
}
