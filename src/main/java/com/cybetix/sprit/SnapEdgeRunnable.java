/*
 * Two seconds after snapToEdge, hides both bubbles and, if the sprite is docked, pins the window's
 * x to the nearest screen edge.
 */
package com.cybetix.sprit;

import android.view.View;

class SnapEdgeRunnable implements Runnable {

    final FloatingSprite floatView;

    SnapEdgeRunnable(FloatingSprite floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.topLabel.setVisibility(View.GONE);
        floatView.bottomLabel.setVisibility(View.GONE);
        floatView.screenWidth = FloatingSprite.windowManager.getDefaultDisplay().getWidth();
        // The right half goes to x = screenWidth and the rest to x = 0; e.g. width 1080 with x 600
        // snaps to 1080.
        if (floatView.docked && FloatingSprite.layoutParams.x > floatView.screenWidth / 2) {
            FloatingSprite.layoutParams.x = floatView.screenWidth;
            FloatingSprite.windowManager.updateViewLayout(floatView, FloatingSprite.layoutParams);
        } else if (floatView.docked) {
            FloatingSprite.layoutParams.x = 0;
            FloatingSprite.windowManager.updateViewLayout(floatView, FloatingSprite.layoutParams);
        }
    }
}
