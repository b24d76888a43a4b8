package com.syvetor.account.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.syvetor.account.login2.AuthRequestManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthCallback;
import com.syvetor.basis.utils.CryptoUtils;
import com.syvetor.vipgift.StringDecryptor;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class AlipayAuthHelper {
    // 定义常量
    private static final String dataKey = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
    private static final String successStatus = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
    private static final String cancelStatus = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
    private static final String errorStatus = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
    private static final String authInfoKey = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
    private static final String successResultCode = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
    private static final String failureResultCode = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
    private static final String resultKey = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);

    public static void login(Activity activity, AlipayAuthCallback callback) {
        try {
            // 获取授权信息
            AuthRequestManager.getInstance().requestSigned(response -> {
                // 从响应中提取所需的数据
                JSONObject data = response.optJSONObject(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/));
                if (data != null) {
                    String encodedAuthInfo = data.optString(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/));
                    data.optString(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/));
                    if (!TextUtils.isEmpty(encodedAuthInfo)) {
                        // Base64解码后解密
                        byte[] decodedBytes = CryptoUtils.decrypt(Base64.decode(encodedAuthInfo, Base64.DEFAULT));
                        String decodedAuthInfo = new String(decodedBytes, StandardCharsets.UTF_8);

                        // 启动支付宝授权
                        AuthTask authTask = new AuthTask(activity);
                        Map<String, String> result = authTask.authV2(decodedAuthInfo, true);
                        AlipayAuthResult authResult = new AlipayAuthResult(result, true);
                        String resultStatus = authResult.getResultStatus();
                        // 处理授权结果
                        if (TextUtils.equals(resultStatus, successStatus) &&
                                TextUtils.equals(authResult.getResultCode(), successResultCode)) {
                            // 授权成功，检查关键字段
                            if (!TextUtils.isEmpty(authResult.getAuthCode()) &&
                                    !TextUtils.isEmpty(authResult.getUserId())) {
                                // 授权成功
                                AlipayAuthBean authBean = new AlipayAuthBean(
                                        authResult.getAuthCode(),
                                        authResult.getUserId()
                                );
                                notifySuccess(callback, authBean);
                            } else {
                                // 关键字段为空
                                StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
                                String error = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
                                notifyError(callback, error);
                            }
                        } else if (TextUtils.equals(resultStatus, cancelStatus)) {
                            // 用户取消授权
                            notifyCancel(callback);
                        } else if (TextUtils.equals(resultStatus, errorStatus)) {
                            // 授权出错
                            String error = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
                            notifyError(callback, error);
                        } else if (TextUtils.equals(authResult.getResultCode(), failureResultCode)) {
                            // 授权失败
                            String error = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
                            notifyError(callback, error);
                        } else {
                            // 其他错误
                            String error = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
                            notifyError(callback, error);
                        }

                    } else {
                        // authInfo为空
                        String error = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
                        notifyError(callback, error);
                    }
                } else {
                    // data为空
                    String error = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
                    notifyError(callback, error);
                }
            }, error -> {
                // Volley请求错误
                notifyError(callback, error.getMessage());
            });
        } catch (Exception e) {
            e.printStackTrace();
            String error = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
            notifyError(callback, error);
        }
    }

    private static void notifyCancel(AlipayAuthCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private static void notifySuccess(AlipayAuthCallback callback, AlipayAuthBean alipayAuthBean) {
        if (callback != null) {
            callback.onSuccess(alipayAuthBean);
        }
    }

    private static void notifyError(AlipayAuthCallback callback, String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
