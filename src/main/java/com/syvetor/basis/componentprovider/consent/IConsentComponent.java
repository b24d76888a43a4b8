package com.syvetor.basis.componentprovider.consent;

import com.syvetor.basis.callback.Callback;

/**
 * Waits for the user's consent and passes the answer on as a Boolean.
 */
public interface IConsentComponent {

    void awaitConsent(Callback<Boolean> callback);
}
