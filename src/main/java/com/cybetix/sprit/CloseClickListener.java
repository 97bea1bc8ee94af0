/*
 * Handles the close button: moves the pending MiService alarm 12 hours out with tag 1001, then
 * stops MiService.
 */
package com.cybetix.sprit;

import android.content.Intent;
import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final FloatingSprite floatView;

    CloseClickListener(FloatingSprite floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        // 12 * 60 * 60 * 1000 = 43,200,000 ms.
        floatView.rescheduleAlarm(12 * 60 * 60 * 1000);
        Intent intent = new Intent();
        intent.setClass(FloatingSprite.context, MiService.class);
        FloatingSprite.context.stopService(intent);
    }
}
