/*
 * Hides the SpriteView instance; it is posted one second after the sprite is dropped on its
 * target.
 */
package com.cybetix.sprit;

class HideTipRunnable implements Runnable {

    final FloatingSprite floatView;

    HideTipRunnable(FloatingSprite floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        SpriteView.getInstance(FloatingSprite.context).hide();
    }
}
