/*
 * Hides the close-button row again; ShowCloseRunnable posts it 15 seconds after showing the row.
 */
package com.cybetix.sprit;

import android.view.View;

class HideCloseRunnable implements Runnable {

    final ShowCloseRunnable showRunnable;

    HideCloseRunnable(ShowCloseRunnable showRunnable) {
        this.showRunnable = showRunnable;
    }

    @Override
    public void run() {
        showRunnable.floatView.closeLayout.setVisibility(View.GONE);
    }
}
