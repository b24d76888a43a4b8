/*
 * Desktop hooks: foreground sync, refresh, app foreground and background events, and a check on
 * whether an open ad should be held back.
 */
package com.syvetor.basis.componentprovider.desk;

import android.app.Activity;

public interface IDeskProvider {
    void syncOnForeground();

    void refresh();

    void onAppForeground(Activity activity);

    void onAppBackground(Activity activity);

    boolean shouldInterceptOpenAd(Activity activity);
}
