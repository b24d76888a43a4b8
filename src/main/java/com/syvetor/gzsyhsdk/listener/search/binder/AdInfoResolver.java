/*
 * Shared base for resolvers whose search hits are an AdInfo or an AdTemplate: resolveAdInfo
 * reduces a search record's result to a single AdInfo, and fillAdInfo copies that ad's base info
 * strings and the search path JSON into an AdSessionRecord.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import android.text.TextUtils;

import com.syvetor.gzsyhsdk.session.AdSessionRecord;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;

/**
 * Обработчик поиска данных об объявлении, найденных в данных класса AdInfo или AdTemplate
 */
public abstract class AdInfoResolver<T> extends FieldPathSearcher<T> {

    public static AdInfo resolveAdInfo(FieldPathSearcher.SearchRecord<?> searchResult) {
        AdInfo findObject = null;
        Object adInfoObject = searchResult.result;
        // Yields null when the result is neither type or when a template's adInfoList is null or
        // empty; a template holding three ads yields only the entry at index 0.
        if (adInfoObject instanceof AdInfo) {
            findObject = (AdInfo) adInfoObject;
        } else if (adInfoObject instanceof AdTemplate) {
            List<AdInfo> adInfoList = ((AdTemplate) adInfoObject).adInfoList;
            if (adInfoList != null && !adInfoList.isEmpty()) {
                findObject = adInfoList.get(0);
            }
        }

        return findObject;
    }

    public void fillAdInfo(AdInfo adInfo, AdSessionRecord eventDataBean) {
        // A non-empty appName also fills the placement and scene tags; otherwise only the
        // mediation tag is set, to productName, and the other two keep their earlier values.
        if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
            eventDataBean.adMediationTag = adInfo.adBaseInfo.appName;
            eventDataBean.adPlacementTag = adInfo.adBaseInfo.corporationName;
            eventDataBean.adSceneTag = adInfo.adBaseInfo.appPackageName;
        } else {
            eventDataBean.adMediationTag = adInfo.adBaseInfo.productName;
        }

        eventDataBean.adTypeTag = adInfo.adBaseInfo.productName;
        eventDataBean.adTypeLabel = adInfo.adBaseInfo.adDescription;
        eventDataBean.adSourceImpressionTag = getPathJson();
    }

}
