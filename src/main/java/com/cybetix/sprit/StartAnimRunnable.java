/*
 * Starts a frame animation when run; showFrame posts it through the sprite image view after
 * setting that drawable on the view.
 */
package com.cybetix.sprit;

import android.graphics.drawable.AnimationDrawable;

class StartAnimRunnable implements Runnable {

    private final AnimationDrawable animation;

    final FloatingSprite floatView;

    StartAnimRunnable(FloatingSprite floatView, AnimationDrawable animation) {
        this.floatView = floatView;
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.start();
    }
}
