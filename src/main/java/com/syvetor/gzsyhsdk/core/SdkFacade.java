/*
 * Static entry points that pass through to other singletons. The app id and the session config
 * come from GZSyhManager, and the device key is the channel read from the application context.
 * Both attachActivity and loadAd hand their activity to PrivacyManager.
 */
package com.syvetor.gzsyhsdk.core;

import android.app.Activity;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.gzsyhsdk.check.StatusListener;
import com.syvetor.gzsyhsdk.privacy.PrivacyManager;

public class SdkFacade {


    public static String getAppId() {
        return GZSyhManager.Companion.getInstance().getAppId();
    }

    public static void attachActivity(Activity act) {
        // Revokes the privacy policy for the given activity; nothing here attaches the activity
        // elsewhere.
        PrivacyManager.getInstance().revokePrivacyPolicy(act);
    }

    public static String getDeviceKey() {
        return ChannelManager.getChannel(AppContextHolder.getContext());
    }

    public static SdkConfig getConfig() {
        return GZSyhManager.Companion.getInstance().getSession();
    }

    public static void loadAd(Activity context, StatusListener callback) {
        // Starts attribution with the callback rather than calling an ad loader directly.
        PrivacyManager.getInstance().startAttribution(context, callback);
    }
}
