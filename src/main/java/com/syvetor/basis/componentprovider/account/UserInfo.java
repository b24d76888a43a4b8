/*
 * Public user record: id, key, registration time and vip flag.
 */
package com.syvetor.basis.componentprovider.account;

public class UserInfo {
    public String userId;
    public String encryptKey;
    public long registerTime;
    public boolean vip;
}
