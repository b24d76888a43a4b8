package com.syvetor.yyw.notification;

import com.syvetor.basis.notify.NotificationChannelBean;

public interface NotificationTask {
    NotificationChannelBean getConfig();

    void init();

    void loadAd();

    void showAd();

    void onFinish();

    void release();
}
