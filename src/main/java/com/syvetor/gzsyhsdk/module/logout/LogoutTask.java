package com.syvetor.gzsyhsdk.module.logout;

/**
 * 注销账号操作任务
 */
public interface LogoutTask extends Runnable {
}
