/*
 * Holds a notification channel's id and display name as public mutable fields.
 */
package com.syvetor.basis.notify;

public class NotificationChannelBean {
    public String channelId;
    public String channelName;

    public NotificationChannelBean(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }
}
