/*
 * Holds the order and merchant identifiers that openBusinessView requires before it sends a
 * request.
 */
package com.syvetor.basis.wxpay;

public class OpenBusinessParams {
    public String orderId;
    public String merchantId;
}
