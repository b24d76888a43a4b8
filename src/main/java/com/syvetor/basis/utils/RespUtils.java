/*
 * True only for a non-null WeChat response whose errCode is ERR_OK.
 */
package com.syvetor.basis.utils;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class RespUtils {

    public static boolean isSuccessResp(BaseResp resp) {
        return resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK;
    }
}
