package com.syvetor.basis.componentprovider.app;

import android.app.Activity;
import android.content.Context;

/**
 * App-wide state the parts ask about: channel, audit/release mode, restricted mode, ad timeout.
 */
public interface IAppService {

    String getChannel();

    boolean isAuditMode();

    boolean isRelease();

    boolean isRestricted();

    boolean isMainActivity(Activity activity);

    int getAdLoadTimeout();

    void handlePrivacyAgreementAuthorize(Activity activity);

    void showNoNetworkDialog(Context context, Runnable onClose);
}
