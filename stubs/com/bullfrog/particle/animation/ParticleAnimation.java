// Stand-in for bullfrog particle's ParticleAnimation (not served): a particle path generator and the animator that drives it.
package com.bullfrog.particle.animation;

import android.animation.Animator;

import java.util.function.Supplier;

public class ParticleAnimation {
    public final Supplier<Animator> animator;

    public ParticleAnimation(Supplier<Object> pathGenerator, Supplier<Animator> animator) {
        this.animator = animator;
    }
}
