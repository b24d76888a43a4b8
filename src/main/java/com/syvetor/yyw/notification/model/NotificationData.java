package com.syvetor.yyw.notification.model;

/**
 * 通知数据模型
 */
public class NotificationData {
    public String title;
    public String message;
    public String target;
}
