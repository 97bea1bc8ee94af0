/*
 * Moves the floating sprite window up 10 dp per run and reposts the shared climbRunnable every 70
 * ms until y drops below a sixth of the screen height. It then shows frame 1007, plays music,
 * centres the window if the frame fits, and after 2 seconds hands off to RandomPlaceRunnable.
 */
package com.cybetix.sprit;

import android.os.Handler;

class ClimbRunnable implements Runnable {

    final FloatingSprite floatView;

    ClimbRunnable(FloatingSprite floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        FloatingSprite.layoutParams.y = FloatingSprite.layoutParams.y - ImageLoader.dpToPx(FloatingSprite.context, 10);
        // Height is re-read on each step, so a rotation mid-climb moves the stop line; e.g. height
        // 1920 stops once y is below 320.
        floatView.screenHeight = FloatingSprite.windowManager.getDefaultDisplay().getHeight();
        // keeps moving up until the top sixth of the screen is reached
        if (FloatingSprite.layoutParams.y < floatView.screenHeight / 6) {
            floatView.showFrame(1007);
            AppUtil.playClimaxMusic(FloatingSprite.context);
            new MemoryOptimizer(FloatingSprite.context);
            // Centring only when the display is at least as wide as the frame keeps x from going
            // negative.
            if (FloatingSprite.windowManager.getDefaultDisplay().getWidth() >= SpriteFactory.getInstance(FloatingSprite.context)
                    .getFrameWidth(1007)) {
                FloatingSprite.layoutParams.x = FloatingSprite.windowManager.getDefaultDisplay().getWidth() / 2 - SpriteFactory
                        .getInstance(FloatingSprite.context).getFrameWidth(1007) / 2;
                FloatingSprite.windowManager.updateViewLayout(floatView, FloatingSprite.layoutParams);
            }
            new Handler().postDelayed(new RandomPlaceRunnable(this), 1000 * 2);
        } else {
            FloatingSprite.windowManager.updateViewLayout(floatView, FloatingSprite.layoutParams);
            new Handler().postDelayed(floatView.climbRunnable, 70);
        }
    }


}
