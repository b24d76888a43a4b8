/*
 * Turns a load request into a waterfall chain of per-source loaders. createAdLoader walks the
 * configured placements in order and asks createSourceLoader for a loader for each one. It binds
 * that loader to the owning AdLoader and session id, then appends it. createSourceLoader picks a
 * concrete loader class by source type and ad format, then configures it with the placement's
 * settings and the registered source object. No state is kept between calls.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import com.syvetor.gzsyhsdk.listener.AdListener;
import com.syvetor.gzsyhsdk.adloader.base.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.chain.AdLoaderChain;
import com.syvetor.gzsyhsdk.ad.chain.WaterfallAdLoader;
import com.syvetor.gzsyhsdk.listener.ad.loader.BannerAdLoader;
import com.syvetor.gzsyhsdk.listener.ad.loader.DrawFeedAdLoader;
import com.syvetor.gzsyhsdk.listener.ad.loader.FeedAdLoader;
import com.syvetor.gzsyhsdk.listener.ad.loader.FullVideoGroMoreLoader;
import com.syvetor.gzsyhsdk.listener.ad.loader.InterstitialGroMoreLoader;
import com.syvetor.gzsyhsdk.listener.ad.loader.RewardGroMoreLoader;
import com.syvetor.gzsyhsdk.listener.ad.loader.SplashGroMoreLoader;
import com.syvetor.gzsyhsdk.ad.loader.adapter.BannerToBidLoader;
import com.syvetor.gzsyhsdk.ad.loader.adapter.FullVideoToBidLoader;
import com.syvetor.gzsyhsdk.ad.loader.adapter.InfoFlowToBidLoader;
import com.syvetor.gzsyhsdk.ad.loader.adapter.InterstitialToBidLoader;
import com.syvetor.gzsyhsdk.ad.loader.adapter.RewardToBidLoader;
import com.syvetor.gzsyhsdk.ad.loader.adapter.SplashAdapter;
import com.syvetor.gzsyhsdk.listener.adapter.SourceManager;
import com.syvetor.gzsyhsdk.core.source.base.BaseAdSource;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;

/**
 * 管理加载器链
 */
public class AdLoaderFactory {

    /**
     * Returns null when the params carry no source list. Otherwise it always returns a chain,
     * which is empty if the list is empty or no placement yields a loader.
     */
    public AdLoaderChain createAdLoader(AdLoader adWorker,
                                        AdListener adListener,
                                        String sessionId,
                                        AdLoader.LoadParams adWorkerParams) {

        // 创建广告链
        List<AdLoader.PlacementInfo> params = adWorkerParams.sourceList;

        if (params != null) {
            AdLoaderChain.LoaderParams baseParams = new AdLoaderChain.LoaderParams();
            baseParams.reporter = adWorker;
            // The session id is also used as the chain's placementId.
            baseParams.placementId = sessionId;
            baseParams.callback = adListener;

            // Loaders are appended in the same order as sourceList.
            AdLoaderChain chain = new WaterfallAdLoader(baseParams);
            for (AdLoader.PlacementInfo param : params) {
                BaseAdLoader baseAdLoader = createSourceLoader(adWorkerParams,param);
                // A placement whose source type is not registered, or whose format has no matching
                // case, gives null and is left out of the chain without error.
                if (baseAdLoader != null) {
                    baseAdLoader.setHolder(adWorker);
                    baseAdLoader.setSessionId(sessionId);
                    chain.append(baseAdLoader);
                }
            }

            return chain;

        }

        return null;
    }


    /**
     * 创建基础广告源加载器
     */
    public BaseAdLoader createSourceLoader(AdLoader.LoadParams params, AdLoader.PlacementInfo adSourceConfig) {
        // Resolution has two levels: first the source type, then params.adType. For example,
        // GRO_MORE with REWARD gives a RewardGroMoreLoader, and TO_BID with SPLASH gives a
        // SplashAdapter. The method returns null when no BaseAdSource is registered for the type
        // or the pair matches no case.
        GZSourceType ad_source = adSourceConfig.getSourceType();


        BaseAdSource source = SourceManager.getInstance().getSource(ad_source);

        // Without a registered source object for this type, no loader is built and null is
        // returned.
        if (source == null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String strstrite = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String ss = ad_source.getName() + strstrite;
            return null;
        }

        //创建loader
        AType adType = params.adType;

        // Starts as null, so any format without a case below reaches the null check and is
        // returned as null.
        BaseAdLoader loader = null;
        switch (ad_source) {
            case GRO_MORE:
                switch (adType) {
                    case INTERSTITIAL:// 插屏
                        loader = new InterstitialGroMoreLoader(params);
                        break;
                    case FULL_VIDEO:// 全屏视频
                        loader = new FullVideoGroMoreLoader(params);
                        break;
                    case REWARD:// 激励视频
                        loader = new RewardGroMoreLoader(params);
                        break;
                    case INFO_FLOW:// 信息流
                        loader = new FeedAdLoader(params);
                        break;
                    case BANNER: // Banner
                        loader = new BannerAdLoader(params);
                        break;
                    case DRAW_VIDEO: // 竖版视频信息流
                        loader = new DrawFeedAdLoader(params);
                        break;
                    case SPLASH:// 开屏
                        loader = new SplashGroMoreLoader(params);
                        break;
                    default:
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String strstrite6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String ss6 = ad_source.getName() + strstrite6 + adType.getName() +
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                        break;
                }
                // The loader is built from the request-wide LoadParams, then given this
                // placement's config and the resolved source object. A null loader skips both
                // steps.
                if (loader != null) {
                    loader.applySourceConfig(adSourceConfig);
                    loader.setSource(source);
                }
                 return loader;

            case TO_BID:
                switch (adType) {
                    case BANNER: // Banner
                        loader = new BannerToBidLoader(params);
                        break;
                    case INTERSTITIAL:// 插屏
                        loader = new InterstitialToBidLoader(params);
                        break;
                    case FULL_VIDEO: // 全屏视频
                        loader = new FullVideoToBidLoader(params);
                        break;
                    case INFO_FLOW:// 信息流
                        loader = new InfoFlowToBidLoader(params);
                        break;
                    case DRAW_VIDEO: // 竖版视频信息流
                        break;
                    case SPLASH://开屏
                        loader = new SplashAdapter(params);
                        break;
                    case REWARD://激励
                        loader = new RewardToBidLoader(params);
                        break;
                    default:
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String strstrite3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String ss3 = ad_source.getName() + strstrite3 + adType.getName()
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            break;
                }
                // Same configuration step as in the GRO_MORE branch.
                if (loader != null) {
                    loader.applySourceConfig(adSourceConfig);
                    loader.setSource(source);
                }
                return loader;
            // Any other source type gets no loader, even when a source object was found for it.
            default:
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String strstrite4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String ss4 = ad_source.getName() + strstrite4;
                return null;
        }
    }
}
