/*
 * Carries a payment outcome code and messages; postPayResult fills resultCode and errorMsg and
 * posts it on the default EventBus.
 */
package com.syvetor.basis.wxpay;

import com.syvetor.basis.model2.Message2;

public class PayResultEvent extends Message2 {
    public static interface ResultCode {
        int SUCCESS = 0;
        int CANCEL = 1;
        int FAIL = 2;
        int UNKNOWN = 3;
    }
    public int resultCode;
    public String errorMsg;
    public String detail;
}
