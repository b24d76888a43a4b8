/*
 * Interpolator curve 2^(-10t)·sin((t − factor/4)·2π/factor) + 1. It starts at 0 for t = 0 and
 * swings around 1 with period factor, the swing shrinking fast.
 */
package com.syvetor.basis.utils.animation;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    private float factor;

    public ElasticInterpolator(float factor){
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2,-10* input)* Math.sin((input-factor/4)*(2*Math.PI)/factor)+1);
    }
}
