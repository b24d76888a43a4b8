/*
 * Interface pairing a channel registration step with an init step.
 */
package com.syvetor.yyw.notification;

public interface NotificationTask {
    void registerChannel();

    void init();
}
