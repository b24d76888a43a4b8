/*
 * Routes a loaded ad object to the per-ad-type resolver that can pull ad details out of it, then
 * hands the caller a deferred task that writes those details into the loader's session record. The
 * resolver maps are filled once, in the static block, and only read afterwards. dispatchAd picks
 * one of four resolver families by comparing the session's adRequestTag with a decrypted tag
 * value. Within that family it looks up the resolver for the loader's AType and searches the ad
 * object. The first non-null search result becomes a Runnable passed to the callback; every miss
 * or exception ends in onResult(null).
 */
package com.syvetor.gzsyhsdk.listener.ad.loader;

import com.syvetor.basis.callback.Callback;
import com.syvetor.gzsyhsdk.listener.search.binder.AbstractJsonObjectParser;
import com.syvetor.gzsyhsdk.listener.search.binder.AbstractJsonParser;
import com.syvetor.gzsyhsdk.listener.search.binder.AdInfoObjectResolver;
import com.syvetor.gzsyhsdk.listener.search.binder.AdInfoLoggingMatcher;
import com.syvetor.gzsyhsdk.listener.search.binder.AdInfoResolver;
import com.syvetor.gzsyhsdk.listener.search.binder.AdTemplateLoggingMatcher2;
import com.syvetor.gzsyhsdk.listener.search.binder.AdTemplateResolver;
import com.syvetor.gzsyhsdk.listener.search.binder.FieldPathSearcher;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonAltLeafBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonBinderBase;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonEmptyNode;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonEventDispatcher;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonEventListener;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonFinder;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonLeafBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonObjectSearcher2;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonPayloadSearcher;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonRecordFinder;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonEventSubscriber;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectAltBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectEventAdapter;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectLeafBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonTypedBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectBinderB;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectEventHandler;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectRecordBinder;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.vipgift.StringDecryptor;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class AdLoaderDispatcher {
    /**
     * Resolvers whose search result is turned into a Kwai AdInfo by AdInfoResolver.resolveAdInfo
     * before being written into the session record; BANNER and DRAW_VIDEO have no entry.
     */
    private static final HashMap<AType, AdInfoResolver<?>> adInfoLoaders = new HashMap<>();
    /**
     * Parsers whose search result is cast to JSONObject and filled into the session record
     * directly.
     */
    private static final HashMap<AType, AbstractJsonObjectParser<JSONObject>> jsonLoaders = new HashMap<>();
    /**
     * Fallback object parsers for the object-based branch, tried only after objectLoaders finds
     * nothing.
     */
    private static final HashMap<AType, AbstractJsonParser<Object>> objectRenderers = new HashMap<>();
    /**
     * Object parsers consulted first in the object-based branch; only SPLASH is registered, so
     * other types go straight to objectRenderers.
     */
    private static final HashMap<AType, AbstractJsonParser<Object>> objectLoaders = new HashMap<>();
    /**
     * Binders for the last branch, whose search result is cast to JSONObject and bound into the
     * session record.
     */
    private static final HashMap<AType, JsonBinderBase> jsonRenderers = new HashMap<>();

    static {
        // The same resolver class is registered for INTERSTITIAL and FULL_VIDEO, as two separate
        // instances.
        adInfoLoaders.put(AType.INTERSTITIAL, new AdTemplateResolver()); //插屏
        adInfoLoaders.put(AType.SPLASH, new AdInfoLoggingMatcher());//开屏
        adInfoLoaders.put(AType.INFO_FLOW, new AdInfoObjectResolver());//信息流
        adInfoLoaders.put(AType.REWARD, new AdTemplateLoggingMatcher2());//激励广告
        adInfoLoaders.put(AType.FULL_VIDEO, new AdTemplateResolver());//全屏视频


        objectRenderers.put(AType.REWARD, new ObjectLeafBinder());//激励广告
        objectRenderers.put(AType.FULL_VIDEO, new ObjectBinderB());//全屏视频
        objectLoaders.put(AType.SPLASH, new ObjectAltBinder());//开屏广告
        objectRenderers.put(AType.INFO_FLOW, new ObjectEventHandler());//信息流
        objectRenderers.put(AType.BANNER, new ObjectEventAdapter());//banner广告
        objectRenderers.put(AType.INTERSTITIAL, new ObjectRecordBinder());//插屏广告

        jsonLoaders.put(AType.REWARD, new JsonFinder());//激励广告
        jsonLoaders.put(AType.INTERSTITIAL, new JsonEmptyNode());//插屏广告
        jsonLoaders.put(AType.FULL_VIDEO, new JsonPayloadSearcher());//全屏广告
        jsonLoaders.put(AType.SPLASH, new JsonTypedBinder());//开屏广告
        jsonLoaders.put(AType.BANNER, new JsonRecordFinder());//banner广告
        jsonLoaders.put(AType.INFO_FLOW, new JsonObjectSearcher2());//信息流


        jsonRenderers.put(AType.INTERSTITIAL, new JsonAltLeafBinder());//插屏广告
        jsonRenderers.put(AType.SPLASH, new JsonEventListener());//开屏广告
        jsonRenderers.put(AType.REWARD, new JsonEventSubscriber());//激励广告
        jsonRenderers.put(AType.INFO_FLOW, new JsonLeafBinder());//信息流
        jsonRenderers.put(AType.FULL_VIDEO, new JsonEventDispatcher());//全屏视频


    }

    /**
     * Calls adLoader.onResult exactly once: with a Runnable when a resolver finds data, otherwise
     * with null. The Runnable is not run here, so the session record is written only when the
     * callback runs it.
     */
    public void dispatchAd(Object real, MediationEcpmAdapter loader, Callback<Runnable> adLoader) {
        try {
            AdSessionRecord sessionStats = loader.getReporter();
            AType adType = loader.getAdType();
            // Branches are tested in order and only the first whose decrypted tag equals
            // adRequestTag runs; a session with a null tag matches none and gets null.
            if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(sessionStats.adRequestTag)) {
                AdInfoResolver adInfoResolver = adInfoLoaders.get(adType);
                if (adInfoResolver != null) {
                    FieldPathSearcher.SearchRecord search = adInfoResolver.search(real);
                    if (search != null) {
                        Object result = search.result;
                        if (result != null) {
                            // Even a non-null search result can fail to yield an AdInfo, in which
                            // case control falls out of the branch to onResult(null).
                            AdInfo adInfo = AdInfoResolver.resolveAdInfo(search);
                            if (adInfo != null) {
                                // adInfoResolver is captured as a raw type so fillAdInfo accepts
                                // the resolved AdInfo without a generic cast.
                                adLoader.onResult(() -> adInfoResolver.fillAdInfo(adInfo, sessionStats));
                                return;
                            }
                        }
                    }
                }
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(sessionStats.adRequestTag)) {
                AbstractJsonObjectParser<JSONObject> jsonObjectParser = jsonLoaders.get(adType);
                if (jsonObjectParser != null) {
                    FieldPathSearcher.SearchRecord search = jsonObjectParser.search(real);
                    if (search != null) {
                        // The cast assumes every registered JSON parser returns a JSONObject; any
                        // other type throws ClassCastException, which the catch below turns into
                        // onResult(null).
                        JSONObject result = (JSONObject) search.result;
                        if (result != null) {
                            adLoader.onResult(() -> jsonObjectParser.fillFromJsonObject(result, sessionStats));
                            return;
                        }
                    }
                }
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(sessionStats.adRequestTag)) {
                // Both maps are read up front so a miss in the primary map can fall through to the
                // fallback without another lookup.
                AbstractJsonParser<Object> adRendered = objectLoaders.get(adType);
                AbstractJsonParser<Object> adRendered1 = objectRenderers.get(adType);
                if (adRendered != null) {
                    FieldPathSearcher.SearchRecord search = adRendered.search(real);
                    if (search != null) {
                        Object result = search.result;
                        if (result != null) {
                            adLoader.onResult(() -> adRendered.parseInto(result, sessionStats));
                            return;
                        }
                    }
                }
                // Reached when objectLoaders has no entry for this type or its search found
                // nothing; for SPLASH this fallback always misses, because objectRenderers has no
                // SPLASH entry.
                if (adRendered1 != null) {
                    FieldPathSearcher.SearchRecord search = adRendered1.search(real);
                    if (search != null) {
                        Object result = search.result;
                        if (result != null) {
                            adLoader.onResult(() -> adRendered1.parseInto(result, sessionStats));
                            return;
                        }
                    }
                }
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(sessionStats.adRequestTag)) {
                JsonBinderBase adRendered = jsonRenderers.get(adType);
                if (adRendered != null) {
                    // Unlike the other branches, the search result is used without a null check. A
                    // null record or a non-JSONObject result throws, and the catch below turns
                    // that into onResult(null).
                    FieldPathSearcher.SearchRecord result = adRendered.search(real);
                    JSONObject element = (JSONObject) result.result;
                    adLoader.onResult(() -> adRendered.bindJson(element, sessionStats));
                    return;
                }
            }
        } catch (Exception e) {

        }

        // Shared failure exit for unmatched tags, unregistered ad types, empty searches and any
        // exception thrown above.
        adLoader.onResult(null);
    }
}
