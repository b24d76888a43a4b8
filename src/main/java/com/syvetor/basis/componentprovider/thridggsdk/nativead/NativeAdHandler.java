package com.syvetor.basis.componentprovider.thridggsdk.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Contract for a native ad view. Only onAdClosed and onAdEvent mark extra as nullable, so the
 * other callbacks may assume a map is passed.
 */
public interface NativeAdHandler {



    /**
     * 将广告视图绑定到视图容器
     * @param adView 广告视图
     * @param labelList 标签列表
     * @param count 数量
     * @param currentIndex 当前广告的索引
     * @param indexRes 索引回调
     * @param extra 扩展参数
     */
    void bindAdView(View adView, List<String> labelList, int count, int currentIndex, NativeAdHandler.IndexCallback indexRes, Map<String, Object> extra);

    void release();

    /**
     * 创建广告容器
     *
     * @return 创建的广告容器
     */
    View createAdView(ViewGroup viewGroup);




    /**
     * 广告展示回调
     */
    void onAdShown(Map<String, Object> extra);

    /**
     * 广告点击回调
     *
     */
    void onAdClicked(Map<String, Object> extra);

    /**
     * 广告关闭回调
     */
    void onAdClosed(@Nullable Map<String, Object> extra);

    /**
     * 广告事件通用回调
     * @param eventType 事件类型
     * @param extra 扩展参数
     */

    void onAdEvent(int eventType, @Nullable Map<String, Object> extra);




    interface LifecycleCallback {
        void onStart();
        void pause();
        void resume();
        void onStop();
    }
    /**
     * bindAdView receives this as indexRes, next to currentIndex and count, and the implementation
     * reports an index back through onResult.
     */
    interface IndexCallback{
        void onResult(int index);
    }
}
