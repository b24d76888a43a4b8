/*
 * Declares a business-state service that ARouter can supply as an IProvider: availability and
 * readiness checks, config loading, data submission, entry and shortcut handling, account and
 * device identifiers, and widget type lookup. Results come back either directly or through a
 * Callback. YYWBusinessEmptyService is the shown implementation and answers false, null or 0
 * throughout.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.content.ComponentName;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.bean.WidgetTypeBean;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.view.ClickableLayer;

import java.util.Map;

import org.json.JSONObject;

public interface IYYWBusinessService extends IProvider {

    //判断当前环境是否支持调用
    boolean isAvailable();

    //查询业务状态码
    void queryBusinessState(Callback<Boolean> callback);

    //检查业务状态
    void refreshBusinessState();

    //加载配置
    void loadConfig(Callback<ClickableLayer> callback);

    //释放资源
    void releaseResources();

    //清理缓存
    void clearCache();

    //同步数据
    void submitData(JSONObject jsonObject, Callback<Boolean> callback);

    //判断是否包含动作
    boolean isActionAllowed(String action);

    //判断是否支持指定类型
    boolean isTypeSupported(String type);

    //记录位置事件
    void recordEntry(String activityEntry);

    //检查位置事件
    @Deprecated
    void checkActivityEntry(String activityEntry, Callback<Boolean> callback);

    //创建快捷方式
    void createShortcut(String shortcutName, boolean needLoopStyleToAdd, Callback<Boolean> callback);

    //检查业务状态
    boolean isReady();

    boolean isTrialActive();

    boolean isVipUser();

    boolean isLoggedIn();

    boolean isDebugMode();

    @Deprecated
    String getLegacyToken();

    String getAppKey();

    String getDeviceId();

    String getUserId();

    String getSessionToken();

    void fetchAccountId(Callback<String> callback);

    String getRegion();

    String getChannel();

    int getVersionCode();

    int getPriority();

    boolean isNewUser();

    boolean isEntryAllowed(String activityEntry);

    boolean isEntryEnabled(String activityEntry);

    boolean isSplashShown();

    /**
     * Keys are app widget type ints, and getWidgetComponent takes one of those types with a
     * Context. The empty implementation returns null for both, so callers must handle a missing
     * map or component.
     */
    Map<Integer, WidgetTypeBean> getWidgetTypes();

    ComponentName getWidgetComponent(Context context, int appWidgetType);
}
