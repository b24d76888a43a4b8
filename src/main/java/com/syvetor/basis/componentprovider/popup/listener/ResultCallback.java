/*
 * Reports success and, separately, the AdParams data from a request.
 */
package com.syvetor.basis.componentprovider.popup.listener;

import com.syvetor.basis.componentprovider.syh.bean.AdParams;

public interface ResultCallback {
    void onSuccess();
    void onData(AdParams data);
}
