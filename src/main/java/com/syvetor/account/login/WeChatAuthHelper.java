/*
 * Connects the UMeng share SDK (UMShareAPI) to the app's WeixinLoginCallback for WeChat. authorize
 * asks the SDK for the WeChat user's platform info and copies the returned key/value map into a
 * WeixinLoginBean. logout asks the SDK to delete its stored WeChat authorization. Both methods are
 * static and keep no state. Results arrive later through UMAuthListener, and each complete, error
 * or cancel event goes to the given callback unless that callback is null.
 */
package com.syvetor.account.login;

import android.app.Activity;

import com.syvetor.basis.componentprovider.account.login.WeixinLoginBean;
import com.syvetor.basis.componentprovider.account.login.WeixinLoginCallback;
import com.syvetor.vipgift.StringDecryptor;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 微信授权登录帮助类
 */
public class WeChatAuthHelper {

    /**
     * 授权微信登录
     *
     * @param activity activity
     * @param callback 回调
     */
    public static void authorize(Activity activity, WeixinLoginCallback callback) {
        // getPlatformInfo starts the request and returns at once; the anonymous listener receives
        // the outcome, and the activity is handed over so the SDK can launch WeChat from it.
        UMShareAPI.get(activity)
                .getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        // With a null callback, success does nothing and the map is never read.
                        if (callback != null) {
                            WeixinLoginBean bean = new WeixinLoginBean();
                            // Each field is looked up with a key string returned by
                            // StringDecryptor.decrypt, and Map.get yields null for any key the SDK
                            // did not supply, so any bean field, even on success, may be null and
                            // consumers must check before use.
                            bean.accessToken = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            // errorCode is copied from the success map like the other fields, so a
                            // success bean can still carry an SDK error code.
                            bean.errorCode = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            bean.unionId = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            bean.refreshToken = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            bean.country = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            bean.city = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            bean.expiresIn = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            bean.nickname = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            bean.headImgUrl = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            bean.openId = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            bean.sex = map.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            callback.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        if (callback != null) {
                            // The message is the first decrypt result, then the int code i, then
                            // the second decrypt result, then the throwable's message. For
                            // example, code 2008 with a null throwable gives first + "2008" +
                            // second + "", and a throwable whose getMessage() is null appends the
                            // text "null".
                            callback.onError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + i + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (throwable != null ? throwable.getMessage() : ""));
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        if (callback != null) {
                            // Cancel is forwarded with no code or detail.
                            callback.onCancel();
                        }
                    }

                });
    }

    /**
     * Removes the SDK's WeChat authorization and reports success as onSuccess(null), so a callback
     * shared with authorize must read a null bean as a finished logout rather than a failed login.
     */
    public static void logout(Activity activity, WeixinLoginCallback callback) {
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (callback != null) {
                    // This message is only a fixed decrypted string; the code i and the throwable
                    // are not included, unlike the authorize error path.
                    callback.onError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

}
