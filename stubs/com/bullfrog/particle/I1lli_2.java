// Stand-in for bullfrog particle's ParticleManager (not served; obfuscated names as the tree calls them): takes the settings, draws no particles, runs the caller's animator.
package com.bullfrog.particle;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bullfrog.particle.animation.ParticleAnimation;
import com.bullfrog.particle.particle.configuration.Shape;

public class I1lli_2 {
    private ParticleAnimation animation;
    private Animator running;

    public I1lli_2(Context context, ViewGroup container) {
    }

    public I1lli_2 LlL1Il1(View colorSource, int samples) {
        return this;
    }

    public I1lli_2 iLLIi1lll1(int particleNum) {
        return this;
    }

    public I1lli_2 IIiIiLIii(View anchor) {
        return this;
    }

    public I1lli_2 IiiIi(Shape shape) {
        return this;
    }

    public I1lli_2 IIl1IIiI(int minRadius, int maxRadius) {
        return this;
    }

    public I1lli_2 IiiI1(ParticleAnimation animation) {
        this.animation = animation;
        return this;
    }

    public void start() {
        if (animation == null) return;
        running = animation.animator.get();
        running.start();
    }

    public void cancel() {
        if (running != null) running.cancel();
    }

    public void hide() {
    }
}
