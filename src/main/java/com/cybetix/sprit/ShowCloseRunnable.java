/*
 * Shows the close-button row when a press lasts long enough, then posts HideCloseRunnable to hide
 * it after 15 seconds.
 */
package com.cybetix.sprit;

import android.view.View;

class ShowCloseRunnable implements Runnable {

    final FloatingSprite floatView;

    ShowCloseRunnable(FloatingSprite floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        floatView.closeLayout.setVisibility(View.VISIBLE);
        floatView.closeLayout.postDelayed(new HideCloseRunnable(this), 15 * 1000);
    }
}
