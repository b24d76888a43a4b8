/*
 * Loads and shows ads for one placement. loadAd either reuses an idle loader polled from
 * AdHolderCache as parentLoader, or asks AdPreloadManager and then fetches the placement config
 * through requestAdConfig. The config is mapped by LoadParams.applyConfig and turned into an
 * AdLoaderChain by AdLoaderFactory, which is then started. Every outcome reaches callers through
 * the CompositeAdListener in callback, which fans out to the listeners list and resets the
 * requesting and loading flags. show, registerAsync and the loaders all share the requesting,
 * registering and loading flags, and per-session AdLoadStats feed the single session event
 * uploaded by reportFailure.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.gzsyhsdk.listener.AdListener;
import com.syvetor.gzsyhsdk.listener.CompositeAdListener;
import com.syvetor.gzsyhsdk.listener.EmptyAdListener;
import com.syvetor.gzsyhsdk.adloader.base.AdInfo2;
import com.syvetor.gzsyhsdk.adloader.base.BaseAdLoader;
import com.syvetor.gzsyhsdk.cache.AdHolderCache;
import com.syvetor.gzsyhsdk.ad.chain.AdLoaderChain;
import com.syvetor.gzsyhsdk.ad.core.config.AdConfigCache;
import com.syvetor.gzsyhsdk.ad.core.config.AdConfigBean.AdPosConfig;
import com.syvetor.gzsyhsdk.core.source.base.BaseAdSource;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.gzsyhsdk.cache2.AdPreloadManager;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.gzsyhsdk.util.UniqueIdGenerator;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader {

    /**
     * Lets only one config request run at a time: requestAdConfig sets it with compareAndSet, and
     * callback clears it on load success or load failure, not on show failure.
     */
    private final AtomicBoolean requesting;
    /**
     * Per-session stats keyed by the id from UniqueIdGenerator; getSession creates entries lazily
     * and this class never removes them.
     */
    private final Map<String, AdLoadStats> sessionStats = new ConcurrentHashMap<>();
    /**
     * Set when registerLoader starts and cleared only when a loader was handed to AdHolderCache;
     * while it stays true, requestAdConfig fails with 504 and showAd returns without any callback.
     */
    private final AtomicBoolean registering = new AtomicBoolean();
    private final LoadParams params;
    /**
     * Copy-on-write so callback can iterate while addListener appends, e.g. the click listener
     * added in showAd; it starts with params.listener.
     */
    private final List<AdListener> listeners = new CopyOnWriteArrayList<>();
    private final AdListener callback;
    /**
     * Set true by showAd once the activity is attached and cleared by onAdLoaded; registerLoader
     * and showViaParent treat a loader with this set as in use and not reusable.
     */
    private boolean loading = false;
    private boolean fallback = false;
    /**
     * Chain built from the latest config response; showAd, getSourceSession and requestAdConfig
     * read it, and it is destroyed before a new one replaces it.
     */
    private AdLoaderChain currentSource;
    /**
     * Loader reused from AdHolderCache by loadAd; when set, show, register and getSourceSession
     * act on it instead of on this loader.
     */
    private AdLoader parentLoader;

    /**
     * callback wraps the same list that params.listener was just added to, so listeners added
     * later also get events. Both overrides clear requesting so a later requestAdConfig can run,
     * but only a successful load clears loading.
     */
    public AdLoader(LoadParams params) {
        listeners.add(params.listener);
        this.params = params;
        requesting = new AtomicBoolean(false);
        callback = new CompositeAdListener(listeners) {
            @Override
            public void onAdLoadFailed(ResultInfo errorInfo) {
                requesting.set(false);
                super.onAdLoadFailed(errorInfo);
            }

            @Override
            public void onAdLoaded() {
                requesting.set(false);
                loading = false;
                super.onAdLoaded();
            }
        };
    }

    /**
     * Posted by loadFromParent when no parent loader is present at run time; reports a 504 load
     * failure.
     */
    private void reportTimeout() {
        callback.onAdLoadFailed(new ResultInfo(504, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    /**
     * Posted by requestAdConfig when it is called while registering is set; also reports a 504
     * load failure.
     */
    private void notifyTimeout() {
        callback.onAdLoadFailed(new ResultInfo(504, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    /**
     * Used by loadAdFallback; it goes straight to the config request and skips the AdHolderCache
     * reuse that loadAd does.
     */
    private void retryLoad() {
        requestAdConfig();
    }

    /**
     * Returns the stats for a session, creating and storing an empty one on first use, so
     * incrementAttempts and reportFailure can run before or after onResult.
     */
    private AdLoadStats getSession(String sessionId) {
        if (sessionStats.containsKey(sessionId)) {
            return sessionStats.get(sessionId);
        }
        AdLoadStats stats = new AdLoadStats();
        sessionStats.put(sessionId, stats);
        return stats;
    }

    /**
     * If a parent exists, the parent goes back into AdHolderCache, not this wrapper. If the chosen
     * loader is still loading, registering stays true and blocks this loader's later requests and
     * shows.
     */
    private void registerLoader() {
        registering.set(true);
        if (parentLoader != null) {
            if (!parentLoader.loading) {
                registering.set(false);
                AdHolderCache.getInstance().addHolder(parentLoader);
            }
        } else if (!loading) {
            registering.set(false);
            AdHolderCache.getInstance().addHolder(this);
        }
    }

    /**
     * With a parent, success is reported right away, because loadAd already made this callback the
     * parent's only listener.
     */
    private void loadFromParent() {
        if (parentLoader != null) {
            callback.onAdLoaded();
        } else {
            TaskExecutor.ThreadHelper.post(() -> reportTimeout());
        }
    }

    /**
     * Runs on the task thread after preload declines or after a fallback retry. Everything past
     * the compareAndSet ends in a callback failure or in starting a chain.
     */
    private void requestAdConfig() {
        if (isRegistering()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            TaskExecutor.ThreadHelper.post(() -> notifyTimeout());
            return;
        }
        // Falls back to the application context when the caller gave none.
        if (params.context == null) {
            params.context = AppContextHolder.getContext();
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String callTag =StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.placementId;
        // Only the first concurrent caller fetches the config. Later callers do nothing and get
        // their result from the in-flight request through the shared callback.
        if (requesting.compareAndSet(false, true)) {
            AdConfigCache.getInstance().getPositionConfig(params.placementId, new Callback<AdPosConfig>() {
                @Override
                public void onResult(AdPosConfig value) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String configTag =StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.placementId;
                    String sessionId = UniqueIdGenerator.generateUniqueId();
                    AdSessionRecord sessionReport = new AdSessionRecord();
                    sessionReport.setAdPosId(params.placementId);
                    sessionReport.setHolderSessionId(sessionId);
                    AdLoadStats stats = getSession(sessionId);
                    stats.markStartRequestAdSourceElapsedRealtime();
                    stats.setEventDataBean(sessionReport);
                    // Runs before the null check; applyConfig returns early on null, so params
                    // keep their earlier values.
                    params.applyConfig(value);
                    if (value == null) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        postError(sessionId, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        return;
                    }
                    // A config without an ad placement id cannot build a source; postError ends in
                    // callback.onAdLoadFailed, which also clears requesting.
                    if (TextUtils.isEmpty(value.csjAdposId)) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        postError(sessionId, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        return;
                    }
                    // adType stays null when the config's type number matched none of the six
                    // types in applyConfig.
                    if (params.adType == null) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        postError(sessionId, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        return;
                    }
                    sessionReport.adSourceId = params.adSourceId;
                    sessionReport.setAdPosId(params.posId);
                    sessionReport.setAdType(params.adType.getType());
                    sessionReport.setAdTypeName(params.adType.getName());
                    List<PlacementInfo> placementInfos = params.sourceList;
                    // applyConfig always stores a one-element list for a non-null config, so here
                    // the placement and mediation names are always copied into the report.
                    if (placementInfos != null && placementInfos.size() == 1) {
                        PlacementInfo placementInfo = placementInfos.get(0);
                        String sourceName = placementInfo.getSourceType().getName();
                        sessionReport.setAdPlacementId(placementInfo.adPlacementId);
                        sessionReport.setAdPlacementName(placementInfo.adPlacementName);
                        sessionReport.setAdMediation(sourceName);
                    }

                    // Destroys the previous chain before it is replaced.
                    if (currentSource != null) {
                        currentSource.destroy();
                    }
                    AdLoaderFactory factory = new AdLoaderFactory();

                    currentSource = factory.createAdLoader(AdLoader.this, callback, sessionId, params);
                    // Checked again because registerAsync may have set registering while the
                    // config was being fetched; the new chain is then kept but not started.
                    if(isRegistering()){
                        TaskExecutor.ThreadHelper.post(() -> failRegistering());
                    }else{
                        // A null chain and a chain with no loaders both fail with 502. Otherwise
                        // onStart begins loading, and results come back through callback.
                        if(currentSource==null) {
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            TaskExecutor.ThreadHelper.post(() -> fail());
                        }else{
                            if (currentSource.isEmpty()) {
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                TaskExecutor.ThreadHelper.post(() -> markEmpty());
                            } else {
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                String loadTag =StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.placementId;
                                currentSource.onStart();
                            }
                        }
                    }

                }

                // 504 failure for a config that arrived while registering.
                private void failRegistering() {
                    callback.onAdLoadFailed(new ResultInfo(504, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                }

                // 502 failure when the factory returned no chain.
                private void fail() {
                    callback.onAdLoadFailed(new ResultInfo(502,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                }

                // 502 failure when the chain was created but is empty.
                private void markEmpty() {
                    callback.onAdLoadFailed(new ResultInfo(502,StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                }
            });
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String duplicateTag =StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.placementId;
        }
    }

    /**
     * Shows through the parent only when the parent is not in use; otherwise a 503 show failure
     * goes to this loader's listeners.
     */
    private void showViaParent(Activity activity, LoadParams params) {
        if (parentLoader != null && !parentLoader.loading) {
            parentLoader.show(activity, params);
        } else if (callback != null) {
            callback.onAdShowFailed(new ResultInfo(503,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Always runs on the task thread via show. While registering it returns with no callback at
     * all.
     */
    private void showAd(Activity activity, LoadParams params) {
        if (isRegistering()) {
            return;
        }
        if (parentLoader != null) {
            TaskExecutor.ThreadHelper.post(() -> showViaParent(activity, params));
            return;
        }
        // A missing or empty chain ends in a 500 show failure.
        if (currentSource != null && !currentSource.isEmpty()) {
            LoadParams callParams = this.params;
            // Copies only the container from the caller's params. showNow passes this.params
            // itself, and null params keep the stored container.
            if (callParams != params && params != null) {
                callParams.container = params.container;
            }
            // Read before attaching so the ad id is taken from the loader that is about to show.
            AdInfo2 sourceInfo = getAdSource();
            // 竞价广告源：回调后用新的加载器重新拉取
            if (isBidding()) {
                // For bidding placements whose next loader has a TO_BID source, a click schedules
                // a fresh child loader. The child runs loadAdFallback for the same placement, so a
                // new ad starts loading after the click.
                BaseAdLoader currentLoader = currentSource.obtainNext();
                if (currentLoader != null) {
                    BaseAdSource source = currentLoader.getSource();
                    if (source != null && source.getSourceType() == GZSourceType.TO_BID) {
                        addListener(new EmptyAdListener() {
                            @Override
                            public void onAdClicked2() {
                                super.onAdClicked2();
                                TaskExecutor.ThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                        String callTag =this  +StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (sourceInfo != null ? sourceInfo.adId : "") +StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                        newLoader().loadAdFallback();
                                    }
                                });
                            }
                        });
                    }
                }
            }
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String showTag =AdLoader.this  +StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (sourceInfo != null ? sourceInfo.adId : "") +StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // Attaching the activity starts the show; loading is then set so this loader is not
            // handed out again until onAdLoaded clears it.
            currentSource.onActivityAttached(activity);
            loading = true;
        } else {
            if (callback != null) {
                callback.onAdShowFailed(new ResultInfo(500,  StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Defers the error to the task thread so it runs outside the config callback.
     */
    private void postError(String sessionId, String message) {
        TaskExecutor.ThreadHelper.post(() -> reportError(message, sessionId));
    }

    /**
     * Builds a 505 result by prefixing a fixed text to the message. The session event is skipped
     * only when placementId equals a fixed constant, but callback is always told, which also
     * clears requesting.
     */
    private void reportError(String info, String sessionId) {
        ResultInfo errorInfo = new ResultInfo(505,  StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info);
        if (!StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(params.placementId)) {
            reportFailure(sessionId, errorInfo);
        }
        callback.onAdLoadFailed(errorInfo);
    }

    /**
     * 加载参数
     */
    public static class LoadParams {
        public Context context;
        public ViewGroup container;
        public AdListener listener;
        public String placementId;
        public String posId;
        public String adSourceId;
        public AInfoAdSourceType adSourceType;
        public AType adType;
        public boolean bidding;
        public boolean preload;
        protected List<PlacementInfo> sourceList;

        /**
         * Maps the config's type number to a source type and an ad type. An unmatched number
         * leaves both at their earlier values, null for fresh params, so requestAdConfig rejects
         * the config.
         */
        public void applyConfig(AdPosConfig value) {
            if (value == null) {
                return;
            }
            int typeInt = value.adSourceType;
            if (AInfoAdSourceType.REWARD_VIDEO.getType() == typeInt) {
                this.adSourceType = AInfoAdSourceType.REWARD_VIDEO;
                this.adType = AType.REWARD;
            } else if (AInfoAdSourceType.FULL_VIDEO.getType() == typeInt) {
                this.adSourceType = AInfoAdSourceType.FULL_VIDEO;
                this.adType = AType.FULL_VIDEO;
            } else if (AInfoAdSourceType.FEED.getType() == typeInt) {
                this.adSourceType = AInfoAdSourceType.FEED;
                this.adType = AType.INFO_FLOW;
            } else if (AInfoAdSourceType.INTERACTION.getType() == typeInt) {
                this.adSourceType = AInfoAdSourceType.INTERACTION;
                this.adType = AType.INTERSTITIAL;
            } else if (AInfoAdSourceType.SPLASH.getType() == typeInt) {
                this.adSourceType = AInfoAdSourceType.SPLASH;
                this.adType = AType.SPLASH;
            } else if (AInfoAdSourceType.BANNER.getType() == typeInt) {
                this.adSourceType = AInfoAdSourceType.BANNER;
                this.adType = AType.BANNER;
            }

            // Built from the same config, so its source type and names describe this response
            // only.
            PlacementInfo info = PlacementInfo.from(value);
            this.posId = value.positionId;
            // Only the value 1 enables bidding or preload; any other value, including 0, turns
            // them off. isBidding and isAutoLoad expose the two flags.
            this.bidding = value.useSharedPool == 1;
            this.preload = value.loadWhenShow == 1;
            // Replaced on each call rather than appended to, so the list always holds exactly one
            // entry.
            this.sourceList = new ArrayList<>();
            this.sourceList.add(info);
        }
    }

    /**
     * 位置信息
     */
    public static class PlacementInfo {
        private GZSourceType sourceType;
        private String adPlacementId;
        private String adPlacementName;

        /**
         * Any adSource other than the TO_BID name, null included, maps to GRO_MORE, because the
         * constant's name is the receiver of equals.
         */
        public static PlacementInfo from(AdPosConfig value) {
            PlacementInfo info = new PlacementInfo();
            String sourceName = value.adSource;
            if (GZSourceType.TO_BID.getName().equals(sourceName)) {
                info.setSourceType(GZSourceType.TO_BID);
            } else {
                info.setSourceType(GZSourceType.GRO_MORE);
            }
            info.setAdPlacementId(value.csjAdposId);
            info.setAdPlacementName(value.csjAdposName);
            return info;
        }

        public String getAdPlacementId() {
            return this.adPlacementId;
        }

        public void setSourceType(GZSourceType gzSourceType) {
            this.sourceType = gzSourceType;
        }

        public String getAdPlacementName() {
            return this.adPlacementName;
        }

        public void setAdPlacementName(String adPlacementName) {
            this.adPlacementName = adPlacementName;
        }

        public GZSourceType getSourceType() {
            return this.sourceType;
        }

        public void setAdPlacementId(String adPlacementId) {
            this.adPlacementId = adPlacementId;
        }
    }

    public LoadParams getParams() {
        return this.params;
    }

    public boolean isFallback() {
        return this.fallback;
    }

    public String getPlacementId() {
        return this.params.placementId;
    }

    /**
     * Raises the session's loaded count, which reportFailure uploads as the fill count.
     */
    public void incrementAttempts(String sessionId) {
        AdLoadStats stats = getSession(sessionId);
        stats.setAdLoadedSuccessCount(stats.getAdLoadedSuccessCount() + 1);
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Posts to the task thread, so the result of showAd arrives through the listeners rather than
     * as a return value.
     */
    public void show(Activity activity, LoadParams params) {
        TaskExecutor.ThreadHelper.post(() -> showAd(activity, params));
    }

    /**
     * loadAd calls this on a reused parent, so the previous owner's listeners stop getting the
     * parent's events before the new callback is added.
     */
    public void clearListeners() {
        this.listeners.clear();
    }

    /**
     * Uploads at most one session event per session id. The uploaded flag is set after reporting,
     * so later calls for the same session do nothing.
     */
    public void reportFailure(String sessionId, ResultInfo errorInfo) {
        AdLoadStats stats = getSession(sessionId);
        // 上报失败，防止重复上报
        boolean uploadFlag = stats.hasUploadAdUnitRequestEvent();
        int failCount = stats.getAdLoadedSuccessCount();
        long loadStartTime = stats.getStartRequestAdSourceElapsedRealtime();
        AdSessionRecord eventDataBean = stats.getEventDataBean();
        // With a source loader, the fill time is the loader's start time minus the session start.
        // For example, 1350 minus 1000 gives 350, and the result code is 200. Without a loader,
        // the fill count is 0, and the time is uptime since the start, clamped at 0. The code and
        // message then come from errorInfo.
        if (!uploadFlag) {
            // 填充数量
            BaseAdLoader sessionLoader = getSourceSession();
            if (sessionLoader != null) {
                AdSessionRecord sessionReport = sessionLoader.getReporter();
                eventDataBean.setFillCount(failCount);
                // 填充耗时，开始拉取广告源的时间，扣除开始拉取广告单元的耗时，得到填充耗时
                eventDataBean.setAdUnitTake(sessionReport.getStartTime() - loadStartTime);
                // 返回相关
                eventDataBean.setAdUnitResultCode(200);
                eventDataBean.setAdUnitResultInfo("");
                eventDataBean.setAdMediation(sessionReport.getAdMediation());
                eventDataBean.adRequestTag = sessionReport.adRequestTag;
                eventDataBean.sdkVersion = sessionReport.sdkVersion;
                eventDataBean.adSourceName = sessionReport.adSourceName;
                eventDataBean.adReportPrefix = sessionReport.adReportPrefix;
                eventDataBean.ecpmTag = sessionReport.ecpmTag;
                eventDataBean.holderSessionTag = sessionReport.holderSessionTag;
                eventDataBean.adImpressionTag = sessionReport.adImpressionTag;
            } else {
                eventDataBean.setFillCount(0);
                // 填充耗时，总耗时
                eventDataBean.setAdUnitTake(Math.max(0L, SystemClock.uptimeMillis() - loadStartTime));
                eventDataBean.setAdUnitResultCode(errorInfo.getCode());
                eventDataBean.setAdUnitResultInfo(errorInfo.getMessage());
            }
            // 上报事件
            EventReporter.reportSessionEvent(eventDataBean);
            stats.setHasUploadAdUnitRequestEvent(true);
        }
    }

    public boolean isAutoLoad() {
        return this.params.preload;
    }

    public boolean isBidding() {
        return this.params.bidding;
    }

    /**
     * Null when neither a parent nor a chain has a current loader.
     */
    public AdInfo2 getAdSource() {
        final BaseAdLoader sessionSource = getSourceSession();
        if (sessionSource != null) {
            return sessionSource.buildSourceParams();
        }
        return null;
    }

    public boolean isRegistering() {
        return registering.get();
    }

    /**
     * Copies only context, container and placementId. The child has no listener or config of its
     * own, and requestAdConfig fills them from a fresh config fetch.
     */
    public AdLoader newLoader() {
        LoadParams params = new LoadParams();
        params.context = this.params.context;
        params.container = this.params.container;
        params.placementId = this.params.placementId;
        AdLoader child = new AdLoader(params);
        return child;
    }

    /**
     * Clears fallback, then prefers a cached loader. A reused parent gets its listeners replaced
     * by this callback before success is posted.
     */
    public void loadAd() {
        this.fallback = false;
        String placementId = getPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String startTag =placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        this.parentLoader = AdHolderCache.getInstance().pollAvailable(placementId);
        if (this.parentLoader != null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reuseTag =placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.parentLoader;
            this.parentLoader.clearListeners();
            this.parentLoader.addListener(callback);
            TaskExecutor.ThreadHelper.post(() -> loadFromParent());
        } else {
            // When preload answers true, nothing more happens here. When it answers false, a
            // config request is posted.
            AdPreloadManager.getInstance().preload(this, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean addAdPosIdRequest) {
                    if (addAdPosIdRequest) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String skipAutoTag =placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    } else {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String preloadTag =placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        TaskExecutor.ThreadHelper.post(() -> loadAfterPreload());
                    }
                }

                private void loadAfterPreload() {
                    requestAdConfig();
                }
            });
        }
    }

    public void addListener(AdListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Shows with this loader's own params, so the container is left as stored.
     */
    public void showNow(Activity activity) {
        show(activity, this.params);
    }

    /**
     * Uses execute rather than post like the other calls, so registration does not wait behind the
     * posted show and load steps.
     */
    public void registerAsync() {
        TaskExecutor.ThreadHelper.execute(() -> registerLoader());
    }

    /**
     * Follows the parent chain recursively until a loader with its own chain answers with
     * obtainNext.
     */
    public BaseAdLoader getSourceSession() {
        if (parentLoader != null) {
            return parentLoader.getSourceSession();
        } else if (currentSource != null) {
            return currentSource.obtainNext();
        }
        return null;
    }

    /**
     * Marks the loader as a fallback. Unlike loadAd it only checks the cache without polling, and
     * does nothing if a cached loader exists, leaving it for the next loadAd. Otherwise it goes
     * through preload, and on false through retryLoad, without touching parentLoader.
     */
    public void loadAdFallback() {
        this.fallback = true;
        String placementId = getPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String startTag =placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (AdHolderCache.getInstance().hasAvailable(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String cachedTag =placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            AdPreloadManager.getInstance().preload(this, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean addAdPosIdRequest) {
                    if (addAdPosIdRequest) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String skipAutoTag =placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    } else {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String preloadTag =placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        TaskExecutor.ThreadHelper.post(() -> retryLoadAfterPreload());
                    }
                }

                private void retryLoadAfterPreload() {
                    retryLoad();
                }
            });
        }
    }
}
