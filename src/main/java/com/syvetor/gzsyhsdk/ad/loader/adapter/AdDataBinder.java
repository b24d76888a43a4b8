/*
 * Chooses a search-and-bind strategy for a raw ad object, finds the ad data inside it, and returns
 * a deferred task that copies that data into the session record. Seven static tables hold the
 * strategies, keyed by ad type. They are filled once in the static initializer and shared by every
 * instance and every call. The session's request tag is compared against decrypted constants in
 * order to pick one family of tables, and the ad type then picks the strategy, which gets the
 * placement id before its search runs. The callback receives either a Runnable that does the fill
 * or null.
 */
package com.syvetor.gzsyhsdk.ad.loader.adapter;

import com.syvetor.basis.callback.Callback;
import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.syvetor.gzsyhsdk.listener.search.binder.AbstractJsonObjectParser;
import com.syvetor.gzsyhsdk.listener.search.binder.AbstractRecordSearch;
import com.syvetor.gzsyhsdk.listener.search.binder.AdInfoHandler;
import com.syvetor.gzsyhsdk.listener.search.binder.AdInfoInstanceMatcher;
import com.syvetor.gzsyhsdk.listener.search.binder.AdInfoResolver;
import com.syvetor.gzsyhsdk.listener.search.binder.AdTemplateHandler;
import com.syvetor.gzsyhsdk.listener.search.binder.FieldPathSearcher;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonDefaultBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonDefaultLeaf;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonEventHandler;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonInfoBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonNullBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonNullHolder;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonNullHolderB;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonRootlessSearch;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonSearchAdapter;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonSearchHandler;
import com.syvetor.gzsyhsdk.listener.search.binder.JsonSimpleBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectAltBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectDefaultBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectEventListener;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectSearchBase;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectSearchBinder;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectSearchLeaf;
import com.syvetor.gzsyhsdk.listener.search.binder.ObjectSearcher;
import com.syvetor.gzsyhsdk.listener.search.binder.SearchableBinder;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 广告数据绑定
 */
public class AdDataBinder {

    /**
     * Strategies that locate a JSONObject inside the ad and fill the session record from it.
     * BANNER and SPLASH use the same rootless search type, as two separate instances.
     */
    private final static HashMap<AType, AbstractRecordSearch<JSONObject>> jsonLoaders = new HashMap<>();

    /**
     * Strategies whose search result is resolved into the imported AdInfo model. There is no
     * BANNER entry, so a banner ad in this family ends in the null callback.
     */
    private final static HashMap<AType, ObjectSearchBase<?>> objectLoaders = new HashMap<>();

    /**
     * JSON strategies for the third family. There is no BANNER entry.
     */
    private final static HashMap<AType, JsonSearchAdapter> infoLoaders = new HashMap<>();

    /**
     * Splash-only table for the fourth family when the adapter's network id is not the special
     * one. It is consulted before rewardLoaders.
     */
    private final static HashMap<AType, SearchableBinder<Object>> splashLoaders = new HashMap<>();

    /**
     * Replaces splashLoaders when the network id equals AbstractAdAdapter.specialNetworkId.
     */
    private final static HashMap<AType, SearchableBinder<Object>> splashPresentLoaders = new HashMap<>();

    /**
     * Non-splash table for the fourth family on ordinary networks. It has no SPLASH key, while
     * both splash tables hold only SPLASH, so at most one of the two lookups in that family
     * returns a strategy.
     */
    private final static HashMap<AType, SearchableBinder<Object>> rewardLoaders = new HashMap<>();

    /**
     * Counterpart of rewardLoaders for the special network. It holds fresh instances of the same
     * strategy types, so the two tables share no instances.
     */
    private final static HashMap<AType, SearchableBinder<Object>> presentLoaders = new HashMap<>();

    static {
        // Every put creates its own instance. Because an instance is shared by all calls, the
        // setSlotId then search sequence in loadAd relies on no other call for the same table and
        // type running between them.
        rewardLoaders.put(AType.REWARD, new ObjectDefaultBinder());
        splashLoaders.put(AType.SPLASH, new ObjectAltBinder());
        rewardLoaders.put(AType.FULL_VIDEO, new ObjectEventListener());
        rewardLoaders.put(AType.INTERSTITIAL, new ObjectSearchBinder());
        rewardLoaders.put(AType.INFO_FLOW, new ObjectSearcher());
        rewardLoaders.put(AType.BANNER, new ObjectSearchLeaf());

        presentLoaders.put(AType.REWARD, new ObjectDefaultBinder());
        splashPresentLoaders.put(AType.SPLASH, new ObjectAltBinder());
        presentLoaders.put(AType.FULL_VIDEO, new ObjectEventListener());
        presentLoaders.put(AType.INTERSTITIAL, new ObjectSearchBinder());
        presentLoaders.put(AType.INFO_FLOW, new ObjectSearcher());
        presentLoaders.put(AType.BANNER, new ObjectSearchLeaf());

        infoLoaders.put(AType.REWARD, new JsonDefaultLeaf());
        infoLoaders.put(AType.SPLASH, new JsonEventHandler());
        infoLoaders.put(AType.INTERSTITIAL, new JsonInfoBinder());
        infoLoaders.put(AType.FULL_VIDEO, new JsonSimpleBinder());
        infoLoaders.put(AType.INFO_FLOW, new JsonNullBinder());

        jsonLoaders.put(AType.REWARD, new JsonNullHolder());
        jsonLoaders.put(AType.FULL_VIDEO, new JsonDefaultBinder());
        jsonLoaders.put(AType.INTERSTITIAL, new JsonSearchHandler());
        jsonLoaders.put(AType.SPLASH, new JsonRootlessSearch());
        jsonLoaders.put(AType.INFO_FLOW, new JsonNullHolderB());
        jsonLoaders.put(AType.BANNER, new JsonRootlessSearch());

        // 开屏广告
        objectLoaders.put(AType.SPLASH, new AdTemplateHandler());
        // 插屏广告
        objectLoaders.put(AType.INTERSTITIAL, new AdTemplateHandler());
        // 全屏视频
        objectLoaders.put(AType.FULL_VIDEO, new AdTemplateHandler());
        // 激励视频
        objectLoaders.put(AType.REWARD, new AdInfoHandler());
        // 信息流
        objectLoaders.put(AType.INFO_FLOW, new AdInfoInstanceMatcher());
    }

    /**
     * 广告数据绑定
     */
    public void loadAd(Object ad, AbstractAdAdapter aLoader, Callback<Runnable> callback) {
        // Everything runs inside one try. Any exception, such as a failed cast or a null search
        // record, skips to the null callback after the catch.
        try {
            // The session record supplies the tag that chooses the family and is also the target
            // each bind task fills.
            AdSessionRecord sessionRecord = aLoader.getReporter();
            AType aType = aLoader.getAdType();

            String slotId = aLoader.getNetworkPlacementId();
            // Calling equals on the decrypted value means a null tag fails the match instead of
            // throwing. Once a family matches, the else-if chain tries no other family, even if
            // this one finds nothing.
            if (StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}).equals(sessionRecord.adRequestTag)) {
                // A type with no entry in this table leaves the branch and ends in the null
                // callback.
                AbstractJsonObjectParser jsonParser = jsonLoaders.get(aType);
                if (jsonParser != null) {
                    jsonParser.setSlotId(slotId);
                    FieldPathSearcher.SearchRecord searchRecord = jsonParser.search(ad);
                    if (searchRecord != null) {
                        // A result that is not a JSONObject throws ClassCastException here, which
                        // the catch turns into a null callback.
                        JSONObject json = (JSONObject) searchRecord.result;
                        if (json != null) {
                            // The fill runs only when the caller runs the Runnable. It uses the
                            // JSON and the session record captured now.
                            Runnable bindTask = () -> jsonParser.fillFromJsonObject(json, sessionRecord);
                            callback.onResult(bindTask);
                            return;
                        }
                    }
                }
            } else if (StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}).equals(sessionRecord.adRequestTag)) {
                ObjectSearchBase objectLoader = objectLoaders.get(aType);
                if (objectLoader != null) {
                    objectLoader.setSlotId(slotId);
                    FieldPathSearcher.SearchRecord searchRecord = objectLoader.search(ad);
                    if (searchRecord != null && searchRecord.result != null) {
                        // A null AdInfo from the resolver means no task and a null callback.
                        AdInfo adInfo = AdInfoResolver.resolveAdInfo(searchRecord);
                        if (adInfo != null) {
                            Runnable bindTask = () -> objectLoader.fillAdInfo(adInfo, sessionRecord);
                            callback.onResult(bindTask);
                            return;
                        }
                    }
                }
            } else if (StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}).equals(sessionRecord.adRequestTag)) {
                JsonSearchAdapter infoLoader = infoLoaders.get(aType);
                if (infoLoader != null) {
                    infoLoader.setSlotId(slotId);
                    // A task is produced whenever a strategy exists. A null search record throws
                    // and lands in the catch, while a null result is passed on to bindJson as is.
                    FieldPathSearcher.SearchRecord searchRecord = infoLoader.search(ad);
                    JSONObject jsonObject = (JSONObject) searchRecord.result;
                    Runnable bindTask = () -> infoLoader.bindJson(jsonObject, sessionRecord);
                    callback.onResult(bindTask);
                    return;
                }
            } else if (StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}).equals(sessionRecord.adRequestTag)) {
                SearchableBinder<Object> splashLoader;
                SearchableBinder<Object> rewardLoader;

                // Example: a REWARD ad on the special network gets no splash strategy and
                // ObjectDefaultBinder from presentLoaders. A SPLASH ad gets ObjectAltBinder and no
                // second strategy.
                if (aLoader.getNetworkId() == AbstractAdAdapter.specialNetworkId) {
                    splashLoader = splashPresentLoaders.get(aType);
                    rewardLoader = presentLoaders.get(aType);
                } else {
                    splashLoader = splashLoaders.get(aType);
                    rewardLoader = rewardLoaders.get(aType);
                }

                if (splashLoader != null) {
                    splashLoader.setSlotId(slotId);
                    FieldPathSearcher.SearchRecord searchRecord = splashLoader.search(ad);
                    if (searchRecord != null) {
                        Object result = searchRecord.result;
                        if (result != null) {
                            Runnable bindTask = () -> splashLoader.parseInto(result, sessionRecord);
                            callback.onResult(bindTask);
                            return;
                        }
                    }
                }
                // This is reached only when no splash strategy matched or it found nothing. Given
                // the table contents, only one of the two strategies is ever non-null for a type.
                if (rewardLoader != null) {
                    rewardLoader.setSlotId(slotId);
                    FieldPathSearcher.SearchRecord searchRecord = rewardLoader.search(ad);
                    if (searchRecord != null) {
                        Object result = searchRecord.result;
                        if (result != null) {
                            Runnable bindTask = () -> rewardLoader.parseInto(result, sessionRecord);
                            callback.onResult(bindTask);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // This is reached when no strategy exists for the type, the search found nothing, no
        // family matched the tag, or an exception was caught.
        callback.onResult(null);
    }
}
