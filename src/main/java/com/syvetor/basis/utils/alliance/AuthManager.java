/*
 * Stores an authorization flag through the shared ConfigReader and hands out a single lazily
 * created instance. Writes use commit, and reads default to false.
 */
package com.syvetor.basis.utils.alliance;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigReader;
import com.syvetor.vipgift.StringDecryptor;

public class AuthManager implements AuthGate {


    @Override
    public boolean setAuthorized(boolean taobaoAllianceAuth) {
        ConfigReader config = ConfigReader.getInstance(AppContextHolder.getContext());
        config.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), taobaoAllianceAuth);
        // Returns the commit result, so the caller learns whether the write was stored.
        return config.commit();
    }

    @Override
    public boolean isAuthorized() {
        // Reads false until a value has been written.
        return ConfigReader.getInstance(AppContextHolder.getContext()).getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
    }

    /**
     * The holder class delays creating the instance until getInstance first runs.
     */
    private static class InstanceHolder {
        private static final AuthManager INSTANCE = new AuthManager();
    }

    public static AuthManager getInstance() {
        return AuthManager.InstanceHolder.INSTANCE;
    }
}
