/*
 * Turns touch handling back on; snapToEdge posts it 100 ms after docking.
 */
package com.cybetix.sprit;

class EnableTouchRunnable implements Runnable {

    final FloatingSprite floatView;

    EnableTouchRunnable(FloatingSprite floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.touchEnabled = true;
    }
}
