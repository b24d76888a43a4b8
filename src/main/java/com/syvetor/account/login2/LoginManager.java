/*
 * Keeps the signed-in account as a lazily created singleton. It fetches the user profile from the
 * server, queues the callers that ask while that request is in flight, and answers them all on the
 * UI thread when it ends. The profile and bind info are held in fields and also written as JSON to
 * an MMKV store, keyed per API host, so later reads and failed requests can fall back to the
 * stored copy. The `loading` flag and `pendingCallbacks` list are shared state changed under the
 * instance lock, and each handler that ends a load resets the flag and clears the list.
 * Weixin/Alipay sign-in is forwarded to the provider LoginManager, and channel and client-id
 * values go through ConfigReader.
 */
package com.syvetor.account.login2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.IAccountService;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.componentprovider.account.BindCallback;
import com.syvetor.basis.componentprovider.account.UserBindInfoBean;
import com.syvetor.basis.componentprovider.account.LoginCallback2;
import com.syvetor.basis.componentprovider.account.login.WeixinLoginBean;
import com.syvetor.basis.componentprovider.account.login.WeixinLoginCallback;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthCallback;
import com.syvetor.basis.componentprovider.push.IPushService;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.Md5Utils;
import com.syvetor.basis.utils.ConfigReader;
import com.syvetor.basis.utils.AnalyticsTracker;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.privacy.DeviceActivateManager;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LoginManager implements IAccountService {

    private final IPushService pushService;
    /**
     * volatile so the double-checked read in getInstance never sees a half-built object from
     * another thread.
     */
    private static volatile LoginManager instance;
    private UserInfo userInfo;
    private UserBindInfoBean bindInfo;
    /**
     * Callbacks waiting for the profile request now in flight; they are read and cleared only
     * inside synchronized methods.
     */
    private List<LoginCallback2> pendingCallbacks = new ArrayList<>();
    /**
     * Set true when a profile request is started and reset by each completion handler;
     * compareAndSet lets only one request run at a time.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    private LoginManager() {
        this.pushService = ComponentManager.Companion.getInstance().getPushService();
    }

    /**
     * Only drops the static reference; code still holding the old object keeps its cached user and
     * queue, and the next getInstance builds a fresh one.
     */
    public static synchronized void resetInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public static LoginManager getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * 绑定用户
     */
    public void bindUser(final BindCallback bindUserCallback) {
        // Request failures reach the callback on the UI thread, but an exception thrown while
        // issuing the request calls onFailure directly on the caller's thread.
        try {
            AuthRequestManager.getInstance()
                    .requestDefault(
                            (response) -> {
                                handleBindResponse(bindUserCallback, response);
                            },
                            error -> {
                                if (bindUserCallback != null) {
                                    ThreadHelper.runOnUiThread(
                                            () -> bindUserCallback.onFailure(error.getMessage()));
                                }
                            });
        } catch (Exception e) {
            if (bindUserCallback != null) {
                bindUserCallback.onFailure(StringDecryptor.decrypt(new byte[]{
                }, new byte[]{

                }));
            }
        }
    }

    private void handleBindResponse(final BindCallback bindUserCallback, JSONObject response) {
        // The bind payload is a string field of the response parsed by fastjson; if that parse
        // gives null, the caller gets a failure and nothing is stored.
        UserBindInfoBean info = JSON.parseObject(response.optString(StringDecryptor.decrypt(new byte[]{
        }, new byte[]{

        })), UserBindInfoBean.class);
        if (info == null) {
            if (bindUserCallback != null) {
                ThreadHelper.runOnUiThread(() -> bindUserCallback.onFailure(
                        StringDecryptor.decrypt(new byte[]{

                        }, new byte[]{

                        })));
            }
            return;
        }
        // Stored before success is posted, so getCachedBindInfo already returns it when the
        // callback runs.
        saveBindInfo(info);
        if (bindUserCallback != null) {
            ThreadHelper.runOnUiThread(() -> bindUserCallback.onSuccess(info));
        }
    }

    /**
     * 获取用户信息
     */
    @Override
    public void fetchUserInfo(LoginCallback2 callback) {
        // Moves the synchronized queueing onto a worker thread so the caller never waits on the
        // instance lock.
        ThreadHelper.execute(() -> queueLoginCallback(callback));
    }

    private synchronized void queueLoginCallback(LoginCallback2 callback) {
        // 如果已经有数据，直接使用
        if (userInfo != null) {
            if (callback != null) {
                //如果已经登录，直接回调
                ThreadHelper.runOnUiThread(() -> notifySuccess(callback));
            }
            return;
        }

        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        // 如果没有开始加载，则开始加载
        if (loading.compareAndSet(false, true)) {
            // The request is held back until the SDK manager reports that initialisation has
            // finished.
            ComponentManager.Companion.getInstance().getSdkManager().runAfterInit(() -> {
                requestUserInfo();
            });
        }
    }

    private void requestUserInfo() {
        try {
            AuthRequestManager.getInstance()
                    .requestSessionInfo(
                            (response) -> dispatchLoginResponse(response),
                            error -> onRequestError(error));
        } catch (Exception e) {
            // If the request cannot even be issued, every waiter is failed and `loading` is reset
            // so a later fetch retries.
            ThreadHelper.runOnUiThread(() ->
                    failPendingCallbacks());
        }
    }

    private void dispatchLoginResponse(JSONObject response) {
        // Results hop to the main thread first; the synchronized handler then runs there and posts
        // each callback onward.
        ThreadHelper.runOnUiThread(() -> handleLoginSuccess(response));//这个位置一定要调到主线程
    }

    private void onRequestError(VolleyError error) {
        ThreadHelper.runOnUiThread(() -> onLoginError(error));//这个位置一定要调到主线程
    }

    private synchronized void failPendingCallbacks() {
        // Clearing the flag lets the next fetchUserInfo start a new request instead of queuing
        // forever.
        loading.set(false);
        for (LoginCallback2 callback : pendingCallbacks) {
            if (callback != null) {
                ThreadHelper.runOnUiThread(() -> callback.onFailure(
                        StringDecryptor.decrypt(new byte[]{

                        }, new byte[]{

                        })));
            }
        }
        pendingCallbacks.clear();
    }

    private synchronized void onLoginError(VolleyError error) {
        loading.set(false);
        //先获取历史登录的数据
        UserInfo cachedUserInfo = getCachedUserInfo();
        if (cachedUserInfo == null) {//没有历史数据
            for (LoginCallback2 callback : pendingCallbacks) {
                if (callback != null) {
                    ThreadHelper.runOnUiThread(() -> callback.onFailure(error.getMessage()));
                }
            }
        } else {
            //有历史数据，回调成功的数据
            for (LoginCallback2 callback : pendingCallbacks) {
                if (callback != null) {
                    ThreadHelper.runOnUiThread(() -> callback.onSuccess(cachedUserInfo));
                }
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * The profile is one string field of the response; a null parse fails every waiter like an
     * unreachable server.
     */
    private synchronized void handleLoginSuccess(JSONObject response) {
        // 存储用户信息
        UserInfo info = JSON.parseObject(response.optString(StringDecryptor.decrypt(new byte[]{

        }, new byte[]{

        })), UserInfo.class);
        if (info == null) {
            failPendingCallbacks();
            return;
        }
        // Another response field names the host for the cache key; when it is empty, saveUserInfo
        // falls back to the configured base URL.
        saveUserInfo(response.optString(StringDecryptor.decrypt(new byte[]{

        }, new byte[]{

        }), ""), info);
        loading.set(false);
        // 通知所有等待的回调
        for (LoginCallback2 callback : pendingCallbacks) {
            if (callback != null) {
                ThreadHelper.runOnUiThread(() -> callback.onSuccess(info));
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * Reads `userInfo` when the posted task runs, not when it was queued, so it sees whatever the
     * field holds at that moment.
     */
    private void notifySuccess(LoginCallback2 callback) {
        callback.onSuccess(userInfo);
    }

    /**
     * Clears the analytics user before wiping the local account data.
     */
    private void onLogout() {
        //清理用户统计数据
        AnalyticsTracker.clearUser();
        //退出登录
        logout();
    }

    /**
     * If the config value is empty, it reads once more after 2000 ms and passes that result,
     * possibly still null, to onClientId. The try/catch covers only the first read, not the
     * delayed one.
     */
    public void fetchClientId() {
        try {
            String clientId = ConfigReader.getInstance(AppContextHolder.getContext())
                    .getString(StringDecryptor.decrypt(new byte[]{

                    }, new byte[]{

                    }), null);
            if (TextUtils.isEmpty(clientId)) {
                ThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String clientId = ConfigReader.getInstance(AppContextHolder.getContext())
                                .getString(StringDecryptor.decrypt(new byte[]{

                                }, new byte[]{

                                }), null);
                        onClientId(clientId);
                    }
                }, 2 * 1000);
                return;
            }
            onClientId(clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every outcome is forwarded unchanged; `callback` is dereferenced without a check, so it must
     * not be null.
     */
    public void loginWithWeixin(Context context, WeixinLoginCallback callback) {
        com.syvetor.account.login.provider.LoginManager.getInstance()
                .loginWeixin(context, new WeixinLoginCallback() {
                    @Override
                    public void onSuccess(WeixinLoginBean weixinLoginBean) {
                        callback.onSuccess(weixinLoginBean);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }

    /**
     * Same forwarding pattern as the Weixin login, with the same non-null requirement on
     * `callback`.
     */
    public void loginWithAlipay(Context context, AlipayAuthCallback callback) {
        com.syvetor.account.login.provider.LoginManager.getInstance()
                .loginAlipay(context, new AlipayAuthCallback() {
                    @Override
                    public void onSuccess(AlipayAuthBean alipayAuthBean) {
                        callback.onSuccess(alipayAuthBean);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }

    /**
     * 设置活动渠道
     */
    public void setActivityChannel(String activityChannel) {
        // Only null is ignored. An empty string skips the analytics event below but is still
        // written, replacing the stored channel with "".
        if (activityChannel == null) {
            return;
        }
        // The comparison uses DeviceActivateManager's channel, not the ConfigReader value that
        // this method writes.
        String activityChannel2 = getActivityChannel();
        //活动渠道有效 和 缓存的渠道号不同则更新
        if (!TextUtils.isEmpty(activityChannel) &&
                !activityChannel.equals(activityChannel2)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                }), activityChannel);
                AnalyticsTracker.track(StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                }), jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ConfigReader configReader =
                ConfigReader.getInstance(AppContextHolder.getContext());
        configReader.putString(StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                }), activityChannel);
        // commit makes the putString above take effect in the store.
        configReader.commit();
    }


    /**
     * The user JSON is stored under a fixed prefix plus the MD5 of the host, for example prefix +
     * md5(baseUrl) when cacheHost is empty.
     */
    private void saveUserInfo(String cacheHost, UserInfo info) {
        this.userInfo = info;
        AnalyticsTracker.setUserId(info.userId);
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{

        }, new byte[]{

        }));
        // Serialises the field just assigned, so the stored copy and the in-memory profile match.
        String userJson = com.alibaba.fastjson.JSON.toJSON(userInfo).toString();
        String cacheHost2 = TextUtils.isEmpty(cacheHost) ? ApiConfig.getBaseUrl(
                DebugConfig.isDebug()) : cacheHost;
        mmkv.putString(StringDecryptor.decrypt(new byte[]{

        }, new byte[]{

        }) + Md5Utils.md5(cacheHost2),
                userJson);//主键：host的md5 值是userBean的json
    }

    /**
     * Bind info is keyed by the prefix plus String.hashCode of the base URL, a decimal int that
     * can be negative.
     */
    private void saveBindInfo(UserBindInfoBean info) {
        this.bindInfo = info;
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{

        }, new byte[]{

        }));
        String userJson = com.alibaba.fastjson.JSON.toJSON(bindInfo).toString();
        String cacheHost = ApiConfig.getBaseUrl(DebugConfig.isDebug());
        mmkv.putString(StringDecryptor.decrypt(new byte[]{

        }, new byte[]{

        }) + cacheHost.hashCode(), userJson);//主键：host的整数值 值是bindInfo的json
    }

    @Override
    public UserInfo getCachedUserInfo() {
        // Lazy load: the MD5-keyed entry is tried first, then the hashCode-keyed one. Any
        // exception is swallowed and whatever `userInfo` holds is returned, possibly null.
        if (userInfo == null) {
            try {
                String cacheHost = ApiConfig.getBaseUrl(DebugConfig.isDebug());
                MMKV mmkv = MmkvProvider.getInstance()
                        .getMmkv(StringDecryptor.decrypt(new byte[]{

                        }, new byte[]{

                        }));
                String cachedJson = mmkv.getString(
                        StringDecryptor.decrypt(new byte[]{

                        }, new byte[]{

                        }) + Md5Utils.md5(cacheHost), null);
                userInfo = JSON.parseObject(cachedJson, UserInfo.class);
                if (userInfo == null) {
                    String cachedJson2 = mmkv.getString(StringDecryptor.decrypt(new byte[]{

                    }, new byte[]{

                    }) + cacheHost.hashCode(), null);//兼容一下旧的存储方式
                    userInfo = com.alibaba.fastjson.JSON.parseObject(cachedJson2, UserInfo.class);
                }
            } catch (Exception e) {
            }
        }
        return userInfo;
    }

    /**
     * Unlike getCachedUserInfo there is no try/catch, so storage or parse exceptions reach the
     * caller.
     */
    public UserBindInfoBean getCachedBindInfo() {
        if (bindInfo == null) {
            String cacheHost = ApiConfig.getBaseUrl(DebugConfig.isDebug());
            MMKV mmkv = MmkvProvider.getInstance()
                    .getMmkv(StringDecryptor.decrypt(new byte[]{

                    }, new byte[]{

                    }));
            String cachedJson = mmkv.getString(
                    StringDecryptor.decrypt(new byte[]{

                    }, new byte[]{

                    }) + cacheHost.hashCode(), null);
            bindInfo = JSON.parseObject(cachedJson, UserBindInfoBean.class);
        }
        return bindInfo;
    }

    public void onClientId(String clientId) {

    }

    @Override
    public String getUserId() {
        UserInfo info = getCachedUserInfo();
        // Goes through getCachedUserInfo, so the first call after start-up may read and parse from
        // disk.
        return info == null ? null : info.userId;
    }

    @Override
    public boolean isVip() {
        UserInfo info = getCachedUserInfo();
        // False both when no profile is cached and when the cached profile is not a VIP.
        return info != null && info.vip;
    }

    @Override
    public String getClientId() {
        return ConfigReader.getInstance(AppContextHolder.getContext())
                .getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
    }

    @Override
    public String getActivityChannel() {
        return DeviceActivateManager.getInstance().getActivityChannel();
    }

    @Override
    public void logout() {
        // Clears both fields and the whole MMKV store used for the account; `loading` and
        // `pendingCallbacks` are left as they are.
        userInfo = null;
        bindInfo = null;
        MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).clearAll();
    }

    @Override
    public void requestCancelLogout(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // An exception while issuing the request is wrapped in a VolleyError and delivered
        // synchronously to errorListener on the caller's thread.
        try {
            AuthRequestManager.getInstance().requestBase(listener, errorListener);
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }
}
