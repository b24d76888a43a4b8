/*
 * Connects the app to the WeChat SDK for payment. startPay and openBusinessView send requests, and
 * parseBaseResp and parseBusinessViewResp turn SDK responses into a Pair of a PayResultEvent code
 * and a message. Before sending, a request registers its PayCallback on the WxPayManager
 * singleton. If the send fails, it reports UNKNOWN and clears the callback; after a successful
 * send, the callback stays registered for the response. postPayResult separately broadcasts an
 * outcome through EventBus.
 */
package com.syvetor.basis.wxpay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.pay.wxpay.PayCallback;
import com.syvetor.basis.pay.wxpay.WxPayManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WxPayUtils {
    public static Pair<Integer, String> parseBusinessViewResp(WXOpenBusinessView.Resp resp) {
        // A null resp gives an empty extMsg, which JSONObject rejects, so that case returns
        // UNKNOWN with an empty message from the catch; this default status only survives when
        // resp.extMsg itself is null.
        String status = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String extMsg = resp != null ? resp.extMsg : "";
        if (extMsg != null) {
            try {
                // optString returns an empty string when the key is absent, and an empty status
                // matches no branch below, so the result stays UNKNOWN.
                status = new JSONObject(extMsg).optString(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
                return Pair.create(PayResultEvent.ResultCode.UNKNOWN, extMsg);
            }
        }
        // map the status reported in extMsg to a result code
        int resultCode = PayResultEvent.ResultCode.UNKNOWN;
        // The hash is checked first as a cheap filter and equals confirms the match, in the way a
        // String switch works; a status that matches no branch keeps UNKNOWN.
        int hashCode = status.hashCode();
        if (hashCode == -1867169789 && status.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
            resultCode = PayResultEvent.ResultCode.SUCCESS;
        } else if (hashCode == -1367724422 && status.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
            resultCode = PayResultEvent.ResultCode.CANCEL;
        } else if (hashCode == 3135262 && status.equals(StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
            resultCode = PayResultEvent.ResultCode.FAIL;
        }
        // The raw extMsg is returned as the message whatever the status turned out to be.
        return Pair.create(resultCode, extMsg);
    }

    public static Pair<Integer, String> parseBaseResp(BaseResp result) {
        String message = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        int resultCode = PayResultEvent.ResultCode.UNKNOWN;
        // A response of any other command type keeps UNKNOWN and the default message.
        if (result.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (result.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    resultCode = PayResultEvent.ResultCode.SUCCESS;
                    message = StringDecryptor.decrypt(new byte[]{},new byte[]{});
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    resultCode = PayResultEvent.ResultCode.CANCEL;
                    message = StringDecryptor.decrypt(new byte[]{},new byte[]{});
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    resultCode = PayResultEvent.ResultCode.FAIL;
                    message = StringDecryptor.decrypt(new byte[]{},new byte[]{});
                    break;
                // Other error codes keep UNKNOWN and use errStr when it is non-empty; otherwise
                // they use a fixed fallback message.
                default:
                    String msg = result.errStr;
                    if (msg == null || "".equals(msg)) {
                        message = StringDecryptor.decrypt(new byte[]{},new byte[]{});
                    } else {
                        message = result.errStr;
                    }
                    break;
            }
        }
        return Pair.create(resultCode, message);
    }

    public static void startPay(Activity activity, WxPayOrder wxPayOrder, PayCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxPayOrder.appId, false);
        // The client's API level must reach this threshold. Below it, the caller gets UNKNOWN at
        // once and the user sees a toast.
        if (api.getWXAppSupportAPI() >= 570425345) {
            // The callback is registered before sendReq so that the response path can find it; if
            // the send fails, it is read back from the manager.
            WxPayManager.getInstance().setCallback(callback);
            PayReq request = new PayReq();
            request.appId = wxPayOrder.appId;
            request.partnerId = wxPayOrder.partnerId;
            request.prepayId = wxPayOrder.prepayId;
            request.packageValue = wxPayOrder.packageValue;
            request.nonceStr = wxPayOrder.nonceStr;
            request.timeStamp = wxPayOrder.timeStamp;
            request.sign = wxPayOrder.sign;
            boolean sendReq = api.sendReq(request);
            // A false result means the request was not handed to the client, so the outcome is
            // reported at once and the registration is cleared.
            if (!sendReq) {
                WxPayManager.getInstance().getCallback().onResult(Pair.create(PayResultEvent.ResultCode.UNKNOWN, StringDecryptor.decrypt(new byte[]{},new byte[]{})));
                WxPayManager.getInstance().setCallback(null);
            }
        } else {
            // This branch calls the passed callback directly because it was never registered; the
            // setCallback(null) that follows still clears any earlier registration.
            callback
                    .onResult(Pair.create(PayResultEvent.ResultCode.UNKNOWN, StringDecryptor.decrypt(new byte[]{},new byte[]{})));
            WxPayManager.getInstance().setCallback(null);
            ToastUtils.show(activity, StringDecryptor.decrypt(new byte[]{},new byte[]{}));
        }
    }

    /**
     * Only resultCode and errorMsg are set; detail stays null.
     */
    public static void postPayResult(int resultCode, String erroMsg) {
        PayResultEvent resultEvent = new PayResultEvent();
        resultEvent.resultCode = resultCode;
        resultEvent.errorMsg = erroMsg;
        EventBus.getDefault().post(resultEvent);
    }

    public static void openBusinessView(OpenBusinessParams openBusinessParams, PayCallback callback) {
        // Unlike startPay, the API object here is built from the application context and the
        // cached app key rather than from an order's appId.
        IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), AppConfig.getCachedAppKey(), true);
        // Both early returns happen before the callback is registered, so there is nothing to
        // clear on these paths.
        if (api.getWXAppSupportAPI() < 620889344) {
            callback.onResult(Pair.create(PayResultEvent.ResultCode.UNKNOWN, StringDecryptor.decrypt(new byte[]{},new byte[]{})));
            return;
        }
        // The request needs openBusinessParams to be non-null with a non-empty orderId and a
        // non-empty merchantId.
        if (openBusinessParams == null || TextUtils.isEmpty(openBusinessParams.orderId) || TextUtils.isEmpty(openBusinessParams.merchantId)) {
            callback.onResult(Pair.create(PayResultEvent.ResultCode.UNKNOWN, StringDecryptor.decrypt(new byte[]{},new byte[]{})));
            return;
        }
        WxPayManager.getInstance().setCallback(callback);

        WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
        req.businessType = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        // The query joins orderId, the cached app key and merchantId, with decrypted separators
        // between them.
        req.query = StringDecryptor.decrypt(new byte[]{},new byte[]{}) + openBusinessParams.orderId + StringDecryptor.decrypt(new byte[]{},new byte[]{}) + AppConfig.getCachedAppKey() + StringDecryptor.decrypt(new byte[]{},new byte[]{}) + openBusinessParams.merchantId;
        StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String query = StringDecryptor.decrypt(new byte[]{},new byte[]{}) + req.query;
        boolean success = api.sendReq(req);
        // As in startPay, a failed send reports UNKNOWN at once and clears the registration made
        // just above.
        if (!success) {
            callback.onResult(Pair.create(PayResultEvent.ResultCode.UNKNOWN, StringDecryptor.decrypt(new byte[]{},new byte[]{})));
            WxPayManager.getInstance().setCallback(null);
        }
    }
}
