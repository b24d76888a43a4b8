package com.syvetor.account;

import android.app.Activity;

import com.syvetor.account.login2.LoginManager;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.BindCallback;
import com.syvetor.basis.componentprovider.account.LoginCallback2;
import com.syvetor.basis.componentprovider.account.UserBindInfoBean;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthCallback;
import com.syvetor.basis.componentprovider.account.login.LoginCallbackAdapter;
import com.syvetor.basis.net.LocalServer;
import com.syvetor.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Robolectric empties the main looper after each test: an earlier test that ended while the start's user-info answer
     * waited there left the shared LoginManager loading, and a later request would only queue behind it.
     */
    @Before
    public void noUserInfoRequestLeftLoading() throws Exception {
        java.lang.reflect.Field loading = LoginManager.class.getDeclaredField("loading");
        loading.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) loading.get(LoginManager.getInstance())).set(false);
    }

    @Test
    public void bindAndUserInfoRequestsReachTheServerAndFailOnItsHiddenStatus() throws Exception {
        List<String> results = new ArrayList<>();
        LoginManager login = LoginManager.getInstance();
        assertSame(login, ComponentManager.Companion.getInstance().getAccountProvider());
        ComponentManager.Companion.getInstance().getSdkManager().ensureStarted();
        try (LocalServer server = new LocalServer()) {
            // the status object's field names are hidden strings (empty here): every answer reads as a server error
            server.answer("{\"\":{\"\":1}}");
            login.bindUser(new BindCallback() {
                public void onSuccess(UserBindInfoBean info) { results.add("bound"); }
                public void onFailure(String message) { results.add("bind failed"); }
            });
            LocalServer.await(() -> results.contains("bind failed"));
            login.fetchUserInfo(new LoginCallback2() {
                public void onSuccess(UserInfo info) { results.add("user"); }
                public void onFailure(String message) { results.add("no user"); }
            });
            LocalServer.await(() -> results.contains("no user"));
        }
        assertEquals("[bind failed, no user]", results.toString());
        assertNull(login.getCachedBindInfo());
        assertNull(login.getUserId());
    }

    @Test
    public void weChatAndAlipaySignInReportThatTheirAppsAreMissing() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> errors = new ArrayList<>();
        LoginManager.getInstance().loginWithWeixin(activity, new LoginCallbackAdapter() {
            @Override
            public void onError(String msg) { errors.add("weixin"); }
        });
        LoginManager.getInstance().loginWithAlipay(activity, new AlipayAuthCallback() {
            public void onSuccess(AlipayAuthBean bean) { }
            public void onCancel() { }
            public void onError(String message) { errors.add("alipay"); }
        });
        assertEquals("[weixin, alipay]", errors.toString());
    }
}
