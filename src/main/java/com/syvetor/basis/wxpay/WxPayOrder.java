/*
 * Plain holder for the payment fields that startPay copies one by one into a PayReq; extraData is
 * not copied.
 */
package com.syvetor.basis.wxpay;

public class WxPayOrder {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public String extraData;
}
