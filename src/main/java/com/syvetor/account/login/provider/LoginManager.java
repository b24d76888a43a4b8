/*
 * Serves as the single entry point for third-party login: one lazily created instance implements
 * the WeChat, Alipay and generic login interfaces and forwards the work to WeChatAuthHelper or
 * AlipayAuthHelper. loginWeixin, logoutWeixin and loginAlipay first turn the Context into an
 * Activity, fall back to ActivityTracker's top activity, and return silently if neither exists.
 * login is the generic path: it runs only when WeChat is installed, announces the WEIXIN style,
 * and maps both cancel and error onto the caller's onError(). The class has no fields, so calls
 * share no state.
 */
package com.syvetor.account.login.provider;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.account.login.AlipayAuthHelper;
import com.syvetor.account.login.WeChatAuthHelper;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthCallback;
import com.syvetor.basis.componentprovider.account.login.LoginCallbackAdapter;
import com.syvetor.basis.componentprovider.account.login.WeixinLoginBean;
import com.syvetor.basis.componentprovider.account.login.WeixinLoginCallback;
import com.syvetor.basis.componentprovider.account.other.LoginCallback;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;

public class LoginManager implements WeixinLoginProvider,AlipayLoginProvider,LoginProvider {

    /**
     * 内部类单例模式
     */
    public static LoginManager getInstance() {
        // Holder is initialized on the first getInstance call, and class initialization runs only
        // once even under concurrent calls, so INSTANCE is created once without explicit locking.
        return LoginManager.Holder.INSTANCE;
    }

    private LoginManager() {

    }

    private static class Holder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    @Override
    public void login(String from, Context context, @Nullable LoginCallback loginCallback) {
        // When WeChat is not installed the method returns without touching loginCallback, so the
        // caller receives neither onLogin nor onError.
        if(AppContextHolder.isWeixinInstalled(context)){
            if(loginCallback!=null){
                loginCallback.onLogin(LoginCallback.LOGIN_STYLE.WEIXIN);
            }
            // onSuccess only calls the adapter's super method and never notifies loginCallback,
            // while cancel and error both reach loginCallback.onError().
            loginWeixin(context, new LoginCallbackAdapter() {

                @Override
                public void onSuccess(WeixinLoginBean weixinLoginBean) {
                    super.onSuccess(weixinLoginBean);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    if(loginCallback != null){
                        loginCallback.onError();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    if(loginCallback != null){
                        loginCallback.onError();
                    }
                }
            });
        }
    }

    /**
     * 微信登录
     */
    @Override
    public void loginWeixin(Context context, WeixinLoginCallback weixinLoginCallback) {
        // A null context ends the call with no callback at all, unlike the not-installed case
        // below, which reports onError.
        if (context == null) {
            return;
        }
        // getActivityByContext unwraps the context to its Activity and gives null for a
        // non-Activity context such as the application context, which is why the tracked top
        // activity is tried next.
        Activity fromActivity = ActivityUtils.getActivityByContext(context);
        if (fromActivity == null) {
            fromActivity = ActivityTracker.getInstance().getTopActivity();
            if (fromActivity == null) {
                return;
            }
        }

        // The install check is repeated here because loginWeixin can be called directly and not
        // only through login. weixinLoginCallback is not null-checked on this path, so callers
        // must pass one.
        if (!AppContextHolder.isWeixinInstalled(fromActivity)) {
            weixinLoginCallback.onError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        WeChatAuthHelper.authorize(fromActivity, weixinLoginCallback);
    }


    @Override
    public void logoutWeixin(Context context,
                             WeixinLoginCallback weixinLoginCallback) {
        if (context == null) {
            return;
        }
        Activity fromActivity = ActivityUtils.getActivityByContext(context);
        if (fromActivity == null) {
            fromActivity = ActivityTracker.getInstance().getTopActivity();
            if (fromActivity == null) {
                return;
            }
        }
        // Logout runs with no install check; WeChatAuthHelper.logout itself skips a null callback.
        WeChatAuthHelper.logout(fromActivity, weixinLoginCallback);
    }


    @Override
    public void loginAlipay(Context context, AlipayAuthCallback callback) {
        if (context == null) {
            return;
        }
        Activity fromActivity = ActivityUtils.getActivityByContext(context);
        if (fromActivity == null) {
            fromActivity = ActivityTracker.getInstance().getTopActivity();
            if (fromActivity == null) {
                return;
            }
        }
        // Unlike the WeChat check, isAlipayInstalled takes no context. callback is dereferenced
        // here without a null check.
        if (!AppContextHolder.isAlipayInstalled()) {
            callback.onError( StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        AlipayAuthHelper.login(fromActivity, callback);
    }


    @Override
    public void logoutAlipay(Context context, AlipayAuthCallback callback) {

    }
}
