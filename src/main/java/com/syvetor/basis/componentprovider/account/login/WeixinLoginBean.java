/*
 * Plain data holder for a Weixin login result. It carries user identity, tokens and their expiry,
 * profile fields, the raw response and an error code, all as strings.
 */
package com.syvetor.basis.componentprovider.account.login;

public class WeixinLoginBean {
    public String userId;
    public String expiresIn;
    public String rawResponse;
    public String openId;
    public String accessToken;
    public String refreshToken;
    public String country;
    public String nickname;
    public String city;
    public String headImgUrl;
    public String sex;
    public String unionId;
    public String errorCode;
}
