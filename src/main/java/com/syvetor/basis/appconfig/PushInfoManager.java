/*
 * Holds the latest push payload for one later reader and announces each new payload on the default
 * EventBus as a PushInfoEvent.
 */
package com.syvetor.basis.appconfig;

import com.syvetor.basis.model2.Message2;
import com.syvetor.vipgift.StringDecryptor;

import org.greenrobot.eventbus.EventBus;

public class PushInfoManager {

    private String pushInfo;

    public static PushInfoManager getInstance(){
        return PushInfoManager.InstanceHolder.instance;
    }
    /**
     * Overwrites any unread payload before posting, so subscribers and consumePushInfo see the
     * same string.
     */
    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
        StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{},new byte[]{}) + pushInfo;
        EventBus.getDefault().post(new PushInfoEvent(pushInfo));
    }

    public String consumePushInfo() {
        String pushInfo1 = pushInfo;
        StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{},new byte[]{}) + pushInfo1;
        // Reset to an empty string, so a second consume returns "" while a consume before any set
        // returns null.
        pushInfo = "";
        return pushInfo1;
    }

    private PushInfoManager() {}

    public static class PushInfoEvent extends Message2<String> {

        public PushInfoEvent(String data) {
            super(-1, data);
        }
    }

    private static final class InstanceHolder {
        private static final PushInfoManager instance = new PushInfoManager();
    }
}
