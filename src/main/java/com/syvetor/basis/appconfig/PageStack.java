/*
 * Keeps a process-wide stack of recently shown pages, holding both ad entries and activity
 * entries, in a LinkedList whose head is the top. push filters what gets recorded, and the remove
 * methods find an entry by position id or class name and delete it through removePage.
 * reportTopPageStats sends the current top to StatisticsReporter when both the config flag and the
 * A/B switch allow it. Every change made through these methods calls logStack, which builds text
 * only in debug builds.
 */
package com.syvetor.basis.appconfig;

import android.text.TextUtils;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.statistics.StatisticsReporter;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.util.LinkedList;

/**
 * description: 页面栈
 */
public class PageStack {
    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * The JVM initializes this holder class on the first getInstance call, so the single instance
     * is created lazily and only once.
     */
    private static class SingletonHolder {
        private static final PageStack INSTANCE = new PageStack();
    }

    public static PageStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 使用栈来记录页面
    private final LinkedList<PageInfo> pages = new LinkedList<>();

    private PageStack() {
    }

    public PageInfo getTopPage() {
        if (pages.isEmpty()) {
            return null;
        }
        return pages.peek();
    }

    /**
     * Ad entries are recorded only for reward video, full video, interaction and splash sources.
     * An earlier entry with the same position id is removed first, so showing that position again
     * moves it to the top.
     */
    public void push(PageInfo hotAliveLastPageInfo) {
        if (hotAliveLastPageInfo.hasAdInfo() && hotAliveLastPageInfo.adInfo != null) {
            AdInfo2 adInfo = hotAliveLastPageInfo.adInfo;
            AInfoAdSourceType adSourceType = adInfo.getAdSourceType();
            if (adSourceType == AInfoAdSourceType.REWARD_VIDEO
                    || adSourceType == AInfoAdSourceType.FULL_VIDEO
                    || adSourceType == AInfoAdSourceType.INTERACTION
                    || adSourceType == AInfoAdSourceType.SPLASH
            ) {
                removePageByPositionId(adInfo.getPositionId());
                pages.push(hotAliveLastPageInfo);
                logStack();
            }
        } else if (hotAliveLastPageInfo.hasActivityInfo() && hotAliveLastPageInfo.activityInfo != null) {
            String utilsTransActivityClassName = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + UtilsTransActivity.class.getCanonicalName();
            if (UtilsTransActivity.class.getCanonicalName().equals(hotAliveLastPageInfo.activityInfo.className)) {
                // 透明activity不记录
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return;
            }

            if (hotAliveLastPageInfo.activityInfo.className.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                // 不是正常的页面，不记录
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return;
            }

            // Other activity entries are pushed even when the same class name is already in the
            // stack, so one class can appear more than once.
            pages.push(hotAliveLastPageInfo);
            logStack();
        }
    }

    /**
     * Removes only the first entry whose class name equals removeName; the break ends the loop
     * right after the list changes, which keeps the LinkedList iterator from throwing
     * ConcurrentModificationException.
     */
    public void removePageByName(String removeName) {
        if (removeName == null || removeName.isEmpty()) {
            return;
        }
        if (pages.isEmpty()) {
            return;
        }
        for (PageInfo pageInfo : pages) {
            if (pageInfo != null && pageInfo.activityInfo != null && !TextUtils.isEmpty(pageInfo.activityInfo.className)) {
                if (pageInfo.activityInfo.className.equals(removeName)) {
                    PageStack.getInstance().removePage(pageInfo);
                    logStack();
                    break;
                }
            }
        }
    }

    /**
     * 上报页面栈数据
     */
    public void reportTopPageStats() {
        boolean isMeet = ComponentManager.Companion.getInstance().getConfigProvider().isPageStackReportEnabled();
        if (!isMeet) {
            return;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        PageInfo topPage = getTopPage();
        if (topPage == null) {
            return;
        }
        if (topPage.hasAdInfo()) {
            AdInfo2 adInfo = topPage.adInfo;
            if (adInfo == null) {
                return;
            }
            // Both kinds report only when the A/B switch is enabled; the entry's own positionId
            // field is sent alongside the page's ids.
            if (AbTestManager.getInstance().isEnabled()) {
                StatisticsReporter.reportAdPageStats(adInfo.getPositionId(), adInfo.getAdId(), topPage.positionId);
            }
        } else if (topPage.hasActivityInfo()) {
            PageInfo.ActivityInfo2 activityInfo = topPage.activityInfo;
            if (activityInfo == null) {
                return;
            }
            if (AbTestManager.getInstance().isEnabled()) {
                StatisticsReporter.reportActivityPageStats(activityInfo.className, topPage.positionId);
            }
        }
    }

    /**
     * Returns the live internal list, not a copy, so changes made by the caller alter the stack
     * directly.
     */
    public LinkedList<PageInfo> getPages() {
        return this.pages;
    }

    /**
     * Uses the same first-match-and-break loop as removePageByName, but matches AdInfo2 position
     * ids; push relies on it to drop an earlier entry for the same position.
     */
    public void removePageByPositionId(String aPositionID) {
        if (aPositionID == null || aPositionID.isEmpty()) {
            return;
        }
        if (pages.isEmpty()) {
            return;
        }
        for (PageInfo pageInfo : pages) {
            if (pageInfo != null && pageInfo.adInfo != null && pageInfo.adInfo.getPositionId() != null) {
                if (aPositionID.equals(pageInfo.adInfo.getPositionId())) {
                    PageStack.getInstance().removePage(pageInfo);
                    logStack();
                    break;
                }
            }
        }
    }

    /**
     * LinkedList.remove uses PageInfo.equals, so the first entry equal to the argument is removed,
     * such as an activity entry with the same className even when it is another object.
     */
    public void removePage(PageInfo hotAliveLastPageInfo) {
        if (pages.isEmpty()) {
            return;
        }
        pages.remove(hotAliveLastPageInfo);
        logStack();
    }

    /**
     * Text for the stack and its top entry is built only in debug builds, and only when the top
     * entry holds data of its kind.
     */
    public void logStack() {
        PageInfo topPage = getTopPage();
        if (topPage == null) {
            return;
        }
        if (topPage.hasAdInfo() && topPage.adInfo != null) {
            if (DebugConfig.isDebug()) {
                String stackMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pages.toString();

                String topPageMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + topPage;
            }
        } else if (topPage.hasActivityInfo() && topPage.activityInfo != null && DebugConfig.isDebug()) {
            String stackMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pages.toString();

            String topPageMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + topPage;
        }
    }

    /**
     * The empty check matters because LinkedList.pop throws NoSuchElementException on an empty
     * list.
     */
    public void pop() {
        if (pages.isEmpty()) {
            return;
        }
        this.pages.pop();
        logStack();
    }
}
