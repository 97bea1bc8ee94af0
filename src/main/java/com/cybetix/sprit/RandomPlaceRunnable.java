/*
 * Ends the climb: stops the media player, picks the left or right edge at random and snaps the
 * sprite there.
 */
package com.cybetix.sprit;

import java.util.Random;

class RandomPlaceRunnable implements Runnable {

    final ClimbRunnable parent;

    RandomPlaceRunnable(ClimbRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AppUtil.stopMediaPlayer();
        float newX;
        parent.floatView.screenWidth = FloatingSprite.windowManager.getDefaultDisplay().getWidth();
        Random random = new Random();
        // nextInt(10) is even for 5 of its 10 values, so each edge has equal odds; both x values
        // lie within edgeThreshold, so the snap always docks.
        if (random.nextInt(10) % 2 == 0) {
            newX = 0;
        } else {
            newX = parent.floatView.screenWidth;
        }
        FloatingSprite.layoutParams.x = (int) newX;
        parent.floatView.snapToEdge(newX);
    }
}
