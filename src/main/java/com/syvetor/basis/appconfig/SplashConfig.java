/*
 * Reads splash and ad switches for the current user group from two sources: JSON custom args held
 * by AppConfigCache, and strings that the setters keep in memory and persist to the default MMKV.
 * Checks against custom args end in isCurrentGroup, which looks for PhoneIdHelper's current group
 * in a separated list, while parseSplashValue walks group/code/limit entries and consults the
 * splash show recorder. Most boolean and int getters compute once and cache the result in a
 * nullable field or a sentinel int, so later changes to custom args or stored strings do not reach
 * a value already cached. getSplashD and getSplashDh try a code translated by RemoteConfig before
 * falling back to the stored string.
 */
package com.syvetor.basis.appconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.ad.RemoteConfig;
import com.syvetor.basis.bean.FirstSplashTimeoutBean;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.phoneid.PhoneIdHelper;
import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.RomDetector;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页配置信息
 */
public class SplashConfig {

    public String keyPrefix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String DEFAULT_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Reading the holder in a static initializer creates the instance as soon as SplashConfig
     * itself is initialized, not on the first getInstance call.
     */
    private static final SplashConfig instance = InstanceHolder.INSTANCE;
    private final MMKV storage;
    /**
     * In-memory copies of values written by the setters; each is reloaded from storage only while
     * it is null or empty.
     */
    private String csjCache;
    private String splashDhCache;
    /**
     * Cached result of getSplashGroup; it comes from custom args, so setSplashDh does not change
     * it.
     */
    private String splashDhValue;
    private String splashDCache;
    private String firstSplashTimeoutCache;
    // 首个启动页超时时间缓存，-1为未初始化，-2为无效
    private int firstSplashTimeout = -1;
    private final int unsetValue = -1;
    private final int invalidValue = -2;
    private final String emptyString = "";
    /**
     * Each nullable cache means "not computed yet"; once set, its getter never reads custom args
     * again for the life of the instance.
     */
    private Boolean cachedFlagA = null;
    private Boolean cachedFlagB = null;
    private Boolean cachedFlagC = null;
    private Boolean cachedFlagD = null;
    private Integer cachedIntValue = null;
    private Boolean cachedFlagE = null;
    private Boolean cachedFlagF = null;

    /**
     * 私有构造函数，防止外部实例化
     */
    private SplashConfig() {
        // MMKV must already be initialized by the app before this class is first touched, or
        // defaultMMKV cannot return a store.
        storage = MMKV.defaultMMKV();
    }

    /**
     * 使用内部类实现单例模式初始化
     */
    private static class InstanceHolder {
        private static final SplashConfig INSTANCE = new SplashConfig();
    }

    /**
     * 获取单例实例
     *
     * @return SplashConfig实例
     */
    public static SplashConfig getInstance() {
        return instance;
    }

    /**
     * 从自定义参数中获取指定键对应的组信息，并判断当前组是否在该组内
     *
     * @param targetKey 目标键名
     * @param arg       自定义参数字符串
     * @return 是否当前组在目标组内
     */
    private boolean isGroupEnabled(String targetKey, String arg) {
        // Empty or missing args give false, and so does malformed JSON via the catch, so a bad
        // config simply turns the feature off.
        if (TextUtils.isEmpty(arg)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(arg);
            return isCurrentGroup(json.optString(targetKey));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 根据指定的场景名称判断当前组是否启用
     *
     * @param sceneKey 场景键名
     * @return 是否当前组启用
     */
    private boolean isEnabledForScene(String sceneKey) {
        if (TextUtils.isEmpty(sceneKey)) {
            return false;
        }
        try {
            // 构造场景参数键名
            String sceneParamKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sceneKey;
            // 从自定义参数中获取场景配置
            String customArgs = AppConfigCache.getInstance().getCustomArgs();
            JSONObject outerJson = new JSONObject(customArgs);
            String innerJsonStr = outerJson.optString(sceneParamKey);
            if (TextUtils.isEmpty(innerJsonStr)) {
                return false;
            }
            JSONObject config = new JSONObject(innerJsonStr);
            // 获取当前ROM信息
            Rom currentRom = RomDetector.getRomAuto();
            String romName = currentRom.name();
            String romVersion = currentRom.getVersionName();
            // 构造ROM相关的键名
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String romKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + romName
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + romVersion;

            String targetConfig = "";
            // 获取当前ROM的配置
            JSONObject innerJson = config.optJSONObject(romName);
            if (innerJson != null) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logKey = sceneKey + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + romName;

                // 先取该ROM的默认配置
                targetConfig = innerJson.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // 特定ROM版本的配置优先
                String versionConfig = innerJson.optString(romVersion);
                if (!TextUtils.isEmpty(versionConfig)) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String versionLogKey = sceneKey + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + romVersion;
                    targetConfig = versionConfig;
                }
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String resultLogKey = sceneKey + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + targetConfig;
            } else {
                // 查找默认配置键
                String defaultConfigKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                JSONObject defaultConfigJson = config.optJSONObject(defaultConfigKey);
                if (defaultConfigJson != null) {
                    targetConfig = defaultConfigJson.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }

                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String noMatchLogKey = sceneKey + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + targetConfig;
            }
            // An empty targetConfig, for example when no entry matched, makes isCurrentGroup
            // return false.
            return isCurrentGroup(targetConfig);
        } catch (Exception e) {
            // Any parse failure, including custom args that are null or not JSON, disables the
            // scene.
            return false;
        }
    }

    /**
     * 从映射字符串中查找匹配当前组的配置值
     *
     * @param mappings 映射字符串
     * @return 匹配的配置值，无匹配则返回空字符串
     */
    private String findMatchingValue(String mappings) {
        // Without a stored phone id no group can be matched, so nothing is returned even when
        // mappings are present.
        if (TextUtils.isEmpty(ApiConfig.readPhoneId(AppContextHolder.getContext()))) {
            return "";
        }

        if (mappings == null || mappings.isEmpty()) {
            return "";
        }

        try {
            String pairSeparator = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String keyValueSeparator = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String[] pairs = mappings.split(pairSeparator);
            // Pairs are scanned in order and the first whose key, read as a group list, contains
            // the current group wins; pairs that do not split into exactly two parts are skipped.
            // If the pairs give group lists 1 and 2 with values a and b and the current group is
            // 2, the result is b.
            for (String pair : pairs) {
                String[] keyValue = pair.split(keyValueSeparator);
                // 确保键值对格式正确
                if (keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    // 检查当前组是否在该键对应的组内
                    if (isCurrentGroup(key)) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 判断当前组是否在给定的组列表中
     *
     * @param groupList 组列表，以特定分隔符分隔
     * @return 当前组是否在列表中
     */
    private boolean isCurrentGroup(String groupList) {
        // Null or empty lists match nothing.
        if (TextUtils.isEmpty(groupList)) {
            return false;
        }

        String currentGroup = String.valueOf(PhoneIdHelper.getCurrentGroup());
        try {
            String separator = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // String.split takes the separator as a regular expression, and the comparison is an
            // exact string match against the group number, so surrounding spaces would prevent a
            // match.
            String[] groups = groupList.split(separator);

            for (String group : groups) {
                if (currentGroup.equals(group)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 从JSON字符串中取出指定键的分组映射，并返回当前组匹配的值
     *
     * @param key 键名
     * @param arg JSON字符串
     * @return 获取到的值
     */
    private String getJsonValue(String key, String arg) {
        String emptyResult = "";
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(arg)) {
            return emptyResult;
        }

        try {
            JSONObject json = new JSONObject(arg);
            // A missing key yields an empty string, which findMatchingValue turns into an empty
            // result.
            String jsonValue = json.optString(key, "");
            return findMatchingValue(jsonValue);
        } catch (JSONException e) {
            return emptyResult;
        }
    }

    public boolean isFirstSplashEnabled() {
        // The A/B gate is checked on every call and its false result is not cached, so the flag
        // can turn on later; the group result itself is cached once computed.
        if (!AbTestManager.getInstance().isEnabled()) {
            return false;
        }

        if (cachedFlagC == null) {
            String configKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String customArgs = AppConfigCache.getInstance().getCustomArgs();
            cachedFlagC = isGroupEnabled(configKey, customArgs);
        }
        return cachedFlagC;
    }

    public String parseSplashValue(String splashValue) {
        if (splashValue == null) {
            return null;
        }

        String pairSeparator = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String valueSeparator = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // Only the first pair whose group PhoneIdHelper accepts decides the result; later pairs
        // are never read, even when that pair returns null because its limit is reached.
        String[] pairs = splashValue.split(pairSeparator);
        for (String pair : pairs) {
            String[] parts = pair.split(valueSeparator);
            if (parts.length > 1) {
                String userGroup = parts[0];
                String splashCode = parts[1];

                if (PhoneIdHelper.isInGroup(userGroup)) {
                    if (parts.length > 2) {
                        // An optional third part caps how often the code may be shown. With a cap
                        // of 3, a recorded count of 2 returns the code and a count of 3 returns
                        // null. A non-numeric third part makes Integer.parseInt throw out of this
                        // method.
                        int requiredCount = Integer.parseInt(parts[2]);

                        String requirementInfo = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + splashCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + requiredCount;

                        int currentCount = ComponentManager.Companion.getInstance().getSplashShowRecorder().getTotalShowCount(splashCode);

                        String countInfo = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + splashCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentCount;

                        if (currentCount < requiredCount) {

                            return splashCode;
                        } else {

                            String limitInfo = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + splashCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                            return null;
                        }
                    } else {

                        String directInfo = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + splashCode + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                        return splashCode;
                    }
                }
            }
        }

        // Null also results when no pair has at least two parts or no group matches.
        return null;
    }

    /**
     * 获取启动页配置
     *
     * @return 启动页配置
     */
    public String getSplashGroup() {
        if (splashDhValue == null) {
            String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String arg = AppConfigCache.getInstance().getCustomArgs();
            // getJsonValue never returns null, so an empty result is cached as well and the lookup
            // is not retried.
            splashDhValue = getJsonValue(key, arg);
        }
        return splashDhValue;
    }

    /**
     * 设置广告D配置
     *
     * @param splashConfig 启动页配置
     */
    public void setSplashD(String splashConfig) {
        // Empty input is ignored, so a stored value can be replaced but never cleared through this
        // setter.
        if (!TextUtils.isEmpty(splashConfig)) {
            splashDCache = splashConfig;
            storage.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), splashConfig);
        }
    }

    /**
     * 判断广告是否启用
     *
     * @return 是否启用广告
     */
    public boolean isAdEnabled() {
        if (cachedFlagB == null) {
            String sceneKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            cachedFlagB = isEnabledForScene(sceneKey);
        } else if (DebugConfig.isDebug()) {
            String sceneKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            isEnabledForScene(sceneKey);

            String debugMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cachedFlagB;
        }
        return cachedFlagB;
    }

    /**
     * 获取当前组的配置数值
     *
     * @return 当前组的配置数值，无效时为-1
     */
    public int getCurrentGroupValue() {
        if (cachedIntValue == null) {
            try {
                String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String arg = AppConfigCache.getInstance().getCustomArgs();
                String value = getJsonValue(key, arg);
                // An empty or non-numeric value makes parseInt throw, and -1 is cached in its
                // place, so the lookup is not retried.
                cachedIntValue = Integer.parseInt(value);
            } catch (Exception e) {
                cachedIntValue = -1;
            }
        }
        return cachedIntValue;
    }

    public boolean isAdShowEnabled() {
        if (cachedFlagF == null) {
            String configKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String customArgs = AppConfigCache.getInstance().getCustomArgs();
            cachedFlagF = isGroupEnabled(configKey, customArgs);
        }
        return cachedFlagF;
    }

    public String getSplashD() {
        ComponentManager.Companion componentManager = ComponentManager.Companion;

        // Either provider reporting splash as disabled short-circuits before any code or stored
        // value is considered.
        if (componentManager.getInstance().getSplashProvider().isSplashDisabled()) {
            return null;
        }

        if (componentManager.getInstance().getDefaultSplashProvider().isDefaultSplashDisabled()) {
            return null;
        }

        // The provider's code takes precedence, and the default provider's code is used only when
        // the first is null.
        String codeSliding = componentManager.getInstance().getSplashProvider().getSplashDCode();
        if (codeSliding == null) {
            codeSliding = componentManager.getInstance().getDefaultSplashProvider().getDefaultSplashDCode();
        }

        String translatedValue = RemoteConfig.getInstance().translate(codeSliding);
        if (translatedValue != null) {
            // A translated value equal to this decrypted marker forces null; an empty translation
            // falls through to the stored config.
            if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(translatedValue)) {
                return null;
            }
            if (!translatedValue.isEmpty()) {
                return translatedValue;
            }
        }

        // The stored string is loaded lazily, and the in-memory copy written by setSplashD takes
        // precedence over storage.
        if (TextUtils.isEmpty(splashDCache)) {
            splashDCache = storage.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return parseSplashValue(splashDCache);
    }

    /**
     * 设置首个启动页超时时间配置
     *
     * @param json json保存起来
     */
    public void setFirstSplashTimeoutJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            firstSplashTimeoutCache = json;
            storage.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), json);
        }
    }

    /**
     * 是否有超时时间配置
     *
     * @return true 有
     */
    public boolean hasTimeoutConfig() {
        // Calling this forces the timeout to be resolved and cached.
        return getFirstSplashTimeout() != invalidValue;
    }

    public boolean isSplashFeatureEnabled() {
        if (cachedFlagE == null) {
            String configKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String customArgs = AppConfigCache.getInstance().getCustomArgs();
            cachedFlagE = isGroupEnabled(configKey, customArgs);
        }
        return cachedFlagE;
    }

    /**
     * 获取首个启动页超时时间
     *
     * @return 返回-2表示无效
     */
    public int getFirstSplashTimeout() {
        // The value is resolved only while it is still unset (-1); after that, whether a timeout
        // or -2, it stays fixed even if setFirstSplashTimeoutJson stores new JSON.
        if (firstSplashTimeout == unsetValue) {
            if (TextUtils.isEmpty(firstSplashTimeoutCache)) {
                String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                firstSplashTimeoutCache = storage.decodeString(key);
            }

            if (!TextUtils.isEmpty(firstSplashTimeoutCache)) {
                List<FirstSplashTimeoutBean> beans = null;
                try {
                    // Unparseable JSON leaves beans null, which ends as -2.
                    beans = JSON.parseArray(firstSplashTimeoutCache, FirstSplashTimeoutBean.class);
                } catch (Exception e) {
                }
                if (beans != null) {
                    int currentGroup = PhoneIdHelper.getCurrentGroup();
                    for (FirstSplashTimeoutBean bean : beans) {
                        // The first bean whose userGroup matches the current group wins, and a
                        // null timeout defaults to 5; for example, userGroup 3 with a null timeout
                        // gives 5 when the current group is 3.
                        if (bean.userGroup != null && bean.userGroup == currentGroup) {
                            firstSplashTimeout = bean.timeout == null ? 5 : bean.timeout;
                            break;
                        }
                    }
                }
            }
        }

        // No stored JSON, no beans, or no matching group all turn into -2, which hasTimeoutConfig
        // reports as no configuration.
        if (firstSplashTimeout == unsetValue) {
            firstSplashTimeout = invalidValue;
        }

        return firstSplashTimeout;
    }

    /**
     * 三方广告D配置
     */
    public String getSplashDh() {
        ComponentManager.Companion componentManager = ComponentManager.Companion;
        // Unlike getSplashD, no provider can disable this path; the same translate-then-storage
        // fallback follows.
        String codeSliding = componentManager.getInstance().getSplashProvider().getSplashDhCode();
        if (codeSliding == null) {
            codeSliding = componentManager.getInstance().getDefaultSplashProvider().getDefaultSplashDhCode();
        }

        String translatedValue = RemoteConfig.getInstance().translate(codeSliding);
        if (translatedValue != null) {
            if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(translatedValue)) {
                return null;
            }
            if (!translatedValue.isEmpty()) {
                return translatedValue;
            }
        }

        if (TextUtils.isEmpty(splashDhCache)) {
            splashDhCache = storage.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return parseSplashValue(splashDhCache);
    }

    /**
     * 检查启动页是否可以显示
     */
    public boolean isSplashShowable() {
        // A cached result is returned before custom args are read.
        if (cachedFlagD != null) {
            return cachedFlagD;
        }
        String configKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String customArgs = AppConfigCache.getInstance().getCustomArgs();
        cachedFlagD = isGroupEnabled(configKey, customArgs);
        return cachedFlagD;
    }

    public boolean isLaunchEnabled() {
        if (cachedFlagA == null) {
            String sceneKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            cachedFlagA = isEnabledForScene(sceneKey);
        } else if (DebugConfig.isDebug()) {
            String sceneKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            isEnabledForScene(sceneKey);

            String debugMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cachedFlagA;
        }
        return cachedFlagA;
    }

    /**
     * 设置启动页DH配置
     *
     * @param config 配置
     */
    public void setSplashDh(String config) {
        if (!TextUtils.isEmpty(config)) {
            splashDhCache = config;
            storage.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), config);
        }
    }

    /**
     * 设置CSJ归因配置
     */
    public void setCsjAttribution(String config) {
        if (!TextUtils.isEmpty(config)) {
            csjCache = config;
            storage.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), config);
        }
    }

    /**
     * 判断是否在指定组范围内
     *
     * @param group 组名
     * @return 是否在组内
     */
    public boolean isInGroup(String group) {
        // The gate is rechecked on each call, and nothing is cached here.
        if (!AbTestManager.getInstance().isEnabled()) {
            return false;
        }
        return isCurrentGroup(group);
    }

    public boolean isDhAllowed() {
        // The in-memory copy set by setCsjAttribution is preferred, and storage is read only while
        // it is empty.
        if (TextUtils.isEmpty(csjCache)) {
            String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            csjCache = storage.decodeString(key);
        }
        if (TextUtils.isEmpty(csjCache)) {
            // With no attribution config stored, everyone is allowed; otherwise the stored string
            // is passed to PhoneIdHelper.isInGroup.
            return true;
        }
        return PhoneIdHelper.isInGroup(csjCache);
    }

}
