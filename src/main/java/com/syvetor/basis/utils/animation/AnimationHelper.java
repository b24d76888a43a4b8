/*
 * Static helpers that either start view animations or build AnimationSets for the caller to start,
 * for example with view.startAnimation. playLikeAnimation runs an accelerating 0-to-360 animator
 * and then two overshooting animators together on a TextView. makeTransitionOptions builds
 * scene-transition bundles for at most one shared view, and the create methods return fade/scale
 * and slide sets. shake starts a short horizontal wobble, and animateHeight steps a view's layout
 * height toward a target. The interpolator fields are shared by every playLikeAnimation call, and
 * the constructor throws, so the class is used only through its static methods.
 */
package com.syvetor.basis.utils.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import com.syvetor.vipgift.StringDecryptor;

public class AnimationHelper {

    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Tension 4 pushes past the end value further than the default tension of 2 before settling
     * back.
     */
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

    public AnimationHelper(){
        throw new UnsupportedOperationException(StringDecryptor.decrypt(new byte[]{},new byte[]{}));
    }

    /**
     * The whole set lasts about 500 ms: animator takes 250 ms, then animator2 and animator3 take
     * another 250 ms together. The listener is added only to animator3, so its start and end
     * callbacks fire with the second phase, not the first.
     */
    public static void playLikeAnimation(TextView tv, AnimatorListenerAdapter listener){
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        // The property name comes from StringDecryptor.decrypt, and ObjectAnimator resolves a
        // matching setter on the TextView from that name.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tv,StringDecryptor.decrypt(new byte[]{},new byte[]{}),0.2f,
                1);
        animator2.setDuration(250);
        animator2.setInterpolator(overshootInterpolator);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(tv,StringDecryptor.decrypt(new byte[]{},new byte[]{}),0.2f,
                1);
        animator3.setDuration(250);
        animator3.setInterpolator(overshootInterpolator);
        animator3.addListener(listener);

        ObjectAnimator animator = ObjectAnimator.ofFloat(tv,StringDecryptor.decrypt(new byte[]{},new byte[]{}),0,
                360);
        animator.setDuration(250);
        animator.setInterpolator(accelerateInterpolator);

        // after(animator) makes animator run first, and with(animator3) starts animator2 and
        // animator3 at the same moment once it ends. Changing this chain changes which phase runs
        // first.
        scaleAnimatorSet.play(animator2).with(animator3).after(animator);
        scaleAnimatorSet.start();
    }

    /**
     * With a null shareView the pair list stays empty, so the bundle describes a scene transition
     * with no shared elements.
     */
    public static Bundle makeTransitionOptions(Activity activity, View shareView, String name){

        List<Pair<View, String>> pairs = new ArrayList<>();

        if(shareView != null){
            pairs.add(Pair.create(shareView, name));
        }

        // makeSceneTransitionAnimation takes Pair varargs, so the list is turned into an array;
        // the array is empty or holds one pair.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs.toArray(new Pair[pairs.size()]));
        return optionsCompat.toBundle();
    }

    /**
     * Alpha goes 0 to 1 over 100 ms while scale grows from 80% to 100% over 150 ms, so the fade
     * finishes before the scale does.
     */
    public static AnimationSet createFadeScaleInAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context,null);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // RELATIVE_TO_SELF with 0.5 on both axes pivots at the view's own center, so it grows
        // outward from the middle.
        ScaleAnimation scaleAnimation = new ScaleAnimation(.8f, 1, .8f, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

        alphaAnimation.setDuration(100);
        scaleAnimation.setDuration(150);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new BounceInterpolator());

        return animationSet;
    }

    /**
     * Mirrors the fade-in set: it shrinks from 100% to 80% about the center and fades to 0, with a
     * default-tension overshoot.
     */
    public static AnimationSet createFadeScaleOutAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context,null);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, .8f, 1, .8f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

        alphaAnimation.setDuration(100);
        scaleAnimation.setDuration(150);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new OvershootInterpolator());

        return animationSet;
    }

    /**
     * x moves from 0 to -5 pixels. A repeat count of 3 with REVERSE gives four 100 ms passes
     * (left, back, left, back), about 400 ms in all, ending at the start position.
     */
    public static void shake(View view){
        TranslateAnimation animation = new TranslateAnimation(0,-5,0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * y runs from 0 to 1 times the view's own height, so the view slides down by exactly its
     * height over 250 ms. It returns to place when the animation ends unless the caller hides it.
     */
    public static AnimationSet createSlideDownAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context,null);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(250);
        animationSet.addAnimation(animation);

        return animationSet;
    }

    /**
     * The reverse slide: it starts one full height below and moves up to the laid-out position.
     */
    public static AnimationSet createSlideUpAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context,null);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,1, Animation.RELATIVE_TO_SELF,0);
        animation.setDuration(250);
        animationSet.addAnimation(animation);

        return animationSet;
    }

    public static AnimationSet createScaleInAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context,null);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(.5f, 1, .5f, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(3000);
        // Fill-after on the scale keeps the view at full size once the 3000 ms bounce ends.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillBefore(false);

        scaleAnimation.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(scaleAnimation);

        return animationSet;
    }

    public static void animateHeight(final View view, final int targetHeight, long duration, Animator.AnimatorListener listener) {
        // The start height is read once, at call time. A view not yet laid out reports 0 here, so
        // the animation then grows from zero height.
        final int startHeight = view.getHeight();

        // Integer steps from 1 to 100 become a fraction in onAnimationUpdate. For example, value
        // 50 gives 0.5, and with heights 200 to 400 that gives 300; the first fraction is never
        // below 0.01.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) ((int) animation.getAnimatedValue()) / 100f;
                IntEvaluator evaluator = new IntEvaluator();
                // The height is written into the existing layout params and re-laid out on every
                // frame, which needs the view to already have layout params.
                view.getLayoutParams().height = evaluator.evaluate(fraction, startHeight, targetHeight);
                view.requestLayout();
            }
        });
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.setDuration(duration).start();
    }

}
