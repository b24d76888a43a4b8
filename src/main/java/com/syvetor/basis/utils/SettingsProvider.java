package com.syvetor.basis.utils;

import android.content.Context;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

/**
 * Loads images with Glide, and Lottie animations from a URL.
 */
public class SettingsProvider {

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        // A null view is skipped. placeholder is a drawable resource shown while the image loads.
        if (view != null) {
            Glide.with(context).load(url).placeholder(placeholder).into(view);
        }
    }

    public static void setAnimation(LottieAnimationView view, String url) {
        view.setAnimationFromUrl(url);
    }
}
