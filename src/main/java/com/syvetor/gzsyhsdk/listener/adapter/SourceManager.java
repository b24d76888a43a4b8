/*
 * Keeps one process-wide registry from each GZSourceType to a BaseAdSource, filled by the private
 * constructor when the lazily created singleton is first reached. Callers read it through
 * getSource or getAllSources, or call initSource, which reports success at once for a ready source
 * and otherwise starts that source's load with the caller's listener. initAfterConsent waits for
 * the consent component and then, unless the cached remote flag is true, loads every registered
 * source not yet ready, in priorityTypes order. registerSource is private and called only from the
 * constructor, so the static map does not change after the singleton exists.
 */
package com.syvetor.gzsyhsdk.listener.adapter;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.gzsyhsdk.init.RemoteConfigLoader;
import com.syvetor.gzsyhsdk.core.source.base.BaseAdSource;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 源管理者
 */
public class SourceManager {

    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this class, and that run of the
     * constructor is what registers the sources.
     */
    private static class SingletonHolder {
        private static final SourceManager INSTANCE = new SourceManager();
    }

    public static SourceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // GZSourceType → BaseAdSource
    private static final Map<GZSourceType, BaseAdSource> sourceMap = new HashMap<>();

    // 按此顺序加载
    private static final GZSourceType[] priorityTypes = {
            GZSourceType.GRO_MORE,
            GZSourceType.TO_BID
    };

    /**
     * Iterates priorityTypes rather than the map so GRO_MORE starts before TO_BID. Types missing
     * from the map, or already ready, are skipped. An empty map returns at once.
     */
    private void loadUnreadySources() {
        if (sourceMap.isEmpty()) return;

        for (GZSourceType type : priorityTypes) {
            BaseAdSource source = sourceMap.get(type);
            if (source == null || source.isReady()) {
                continue; // 未注册或已准备好，跳过
            }

            // No listener is set, so results of these background loads are not reported back here.
            BaseAdSource.LoadParams loadParams = new BaseAdSource.LoadParams();
            loadParams.context = AppContextHolder.getContext();
            loadParams.adPosId = AppConfig.AD_POS_ID;
            source.load(loadParams);
        }
    }

    private void registerSource(GZSourceType sourceType, BaseAdSource baseAdSource) {
        sourceMap.put(sourceType, baseAdSource);
    }

    /**
     * Returns a copy, so callers cannot alter the registry through it. Its order follows the
     * HashMap, not priorityTypes.
     */
    public List<BaseAdSource> getAllSources() {
        return new ArrayList<>(sourceMap.values());
    }

    /**
     * 等待同意隐私协议后回调；
     * 若缓存开关未开启，则加载所有尚未就绪的广告源。
     */
    public void initAfterConsent() {
        ComponentManager.Companion.getInstance().getConsentComponent().awaitConsent(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean isConsent) {
                // The consent result itself is not checked. Only a null or false cached flag
                // reaches loadUnreadySources; Boolean.TRUE skips loading.
                Boolean cachedFlag = RemoteConfigLoader.loadCachedFlag();
                if (cachedFlag != null && cachedFlag) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    loadUnreadySources();
                }
            }
        });
    }

    /**
     * 获取指定广告平台的适配器实例
     * <p>
     * 仅从已注册的容器中返回实例，不进行任何初始化或构造。
     *
     * @param adPlatform 目标广告平台类型
     * @return 平台对应的广告适配器实例，未注册时为 null
     */
    public BaseAdSource getSource(GZSourceType adPlatform) {
        return sourceMap.get(adPlatform);
    }

    /**
     * 初始化广告源并监听初始化结果
     * <p>
     * 如果广告源已准备就绪则直接回调成功，否则触发初始化流程。
     *
     * @param sourceType   广告源类型
     * @param initCallback 初始化结果回调
     */
    public void initSource(GZSourceType sourceType, BaseAdSource.LoadListener initCallback) {
        // Example: initSource(TO_BID, cb) with TO_BID unregistered takes the else branch, so
        // cb.fail gets code -1 and a message starting with the type's name.
        BaseAdSource source = sourceMap.get(sourceType);
        if (source != null) {
            if (source.isReady()) {
                initCallback.success();
                return;
            }

            BaseAdSource.LoadParams loadParams = new BaseAdSource.LoadParams();
            loadParams.context = AppContextHolder.getContext();
            loadParams.adPosId = AppConfig.AD_POS_ID;
            // Passing the caller's listener lets the source report its own load outcome straight
            // to the caller.
            loadParams.listener = initCallback;
            source.load(loadParams);
        } else {
            initCallback.fail(-1, sourceType.getName()
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * GroMore is always registered. ToBid depends on ToBidSource.isAvailable(), which returns true
     * in the shown code, so both types end up in the map.
     */
    private SourceManager() {
        // 注册 GroMore
        registerSource(GZSourceType.GRO_MORE, new GroMoreSourceAdapter());

        // 注册 ToBid
        if (ToBidSource.isAvailable()) {
            registerSource(GZSourceType.TO_BID, new ToBidSource());
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String baiduError = GZSourceType.TO_BID
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }
}
