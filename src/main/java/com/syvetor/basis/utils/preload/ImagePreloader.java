/*
 * Fastjson-mapped model carrying three image URLs, an action string and a display-condition flag.
 * preloadAsync hands work to ThreadHelper, which then asks Glide to fetch all three images at
 * immediate priority and keep their source data in the disk cache.
 */
package com.syvetor.basis.utils.preload;

import com.alibaba.fastjson.annotation.JSONField;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvetor.basis.model2.Message2;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;

public class ImagePreloader {
    /**
     * JSON keys differ from field names and are mapped exactly as spelled, including the
     * display-condition key.
     */
    @JSONField(name = "img")
    public String image;
    @JSONField(name = "subImg")
    public String subImage;
    @JSONField(name = "movieImg")
    public String movieImage;
    @JSONField(name = "action")
    public String action;
    @JSONField(name = "erlouImgDispalyCondition")
    public int erlouImageDisplayCondition;

    private void preloadImages() {
        // DiskCacheStrategy.DATA keeps the fetched original bytes rather than resized results, so
        // later loads at any size can reuse them.
        RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(AppContextHolder.getContext()).load(image).apply(options).preload();
        Glide.with(AppContextHolder.getContext()).load(subImage).apply(options).preload();
        Glide.with(AppContextHolder.getContext()).load(movieImage).apply(options).preload();
    }

    public void preloadAsync() {
        ThreadHelper.execute(this::preloadImages);
    }

    /**
     * Adds nothing to Message2.
     */
    public static class PreloadExtra extends Message2 {

    }
}
