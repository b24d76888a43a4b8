/*
 * Describes one entry of the page stack: either an ad entry carrying an AdInfo2 plus a weakly held
 * popup, or an activity entry carrying a class name. The constructor is private, so entries come
 * from the two factories, and each factory fills one kind. hasAdInfo and hasActivityInfo let
 * PageStack tell the kinds apart, and equals decides which entry PageStack removes.
 */
package com.syvetor.basis.appconfig;

import com.syvetor.basis.componentprovider.popup.BasePopup;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.vipgift.StringDecryptor;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * description: 页面信息对象
 */
public class PageInfo {

    public static class ActivityInfo2 {

        public String className;
    }

    // B 页面的相关信息
    public PageInfo.ActivityInfo2 activityInfo;

    // A 页面的相关信息
    public AdInfo2 adInfo;

    public String positionId;

    /**
     * Held weakly so this entry alone never keeps a popup reachable; get() returns null once the
     * popup has been collected.
     */
    public WeakReference<BasePopup> pageRef;

    private PageInfo() {

    }

    public static PageInfo ofAd(AdInfo2 aInfo, BasePopup aPopup) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.adInfo = aInfo;
        pageInfo.pageRef = new WeakReference<>(aPopup);
        return pageInfo;
    }

    public static PageInfo ofActivity(PageInfo.ActivityInfo2 aInfo) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.activityInfo = aInfo;
        return pageInfo;
    }

    public boolean hasAdInfo() {
        return adInfo != null;
    }

    public boolean hasActivityInfo() {
        return activityInfo != null;
    }

    /**
     * Two ad entries compare by their AdInfo2 alone, and two activity entries with the same
     * className are equal even when they are different ActivityInfo2 objects; any other pair falls
     * through to comparing both fields with Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        PageInfo info = (PageInfo) o;
        if (hasAdInfo() && info.hasAdInfo()) {
            return Objects.equals(adInfo, info.adInfo);
        }

        if (hasActivityInfo() && info.hasActivityInfo()) {
            if (Objects.equals(activityInfo.className, info.activityInfo.className)) {
                return true;
            }
        }

        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(activityInfo, info.activityInfo)
                && Objects.equals(adInfo, info.adInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(activityInfo, adInfo);
    }

    /**
     * Uses the ad form first, then the activity form, and otherwise prints both fields.
     */
    @Override
    public String toString() {
        if (hasAdInfo()) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo.getPositionId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo.getAdId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (hasActivityInfo()) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activityInfo.className + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activityInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adInfo + "}";
    }

    /**
     * Per-entry flags that start false; this class never reads them or changes them afterwards.
     */
    public boolean reported = false;
    public boolean exposed = false;
}
