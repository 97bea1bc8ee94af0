/*
 * Dispatches the sprite's messages by what code: 1 re-derives the hour state, 2 and 4 restore a
 * state and quick-snap, 3 runs the full snapToEdge and 5 schedules the next alarm. A false Boolean
 * in obj lets the handler reset floatView.state, while true or null only redraws. All state lives
 * on the FloatingSprite passed in.
 */
package com.cybetix.sprit;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

class MessageHandler extends Handler {

    final FloatingSprite floatView;

    MessageHandler(FloatingSprite floatView) {
        this.floatView = floatView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // time changed: switch to the state of the current hour
            int hour = floatView.getHourOfDay();
            int state = floatView.getStateForHour(hour);
            // States 30 and 52 are not replaced by the hourly schedule, and only a change of hour
            // state redraws and asks for a new slogan.
            if (floatView.state != 30 && floatView.state != 52 &&
                    floatView.state != state) {
                floatView.renewSlogan = true;
                floatView.alarmFlag = false;
                floatView.state = floatView.getStateForHour(floatView.getHourOfDay());
                floatView.updateState(floatView.state);
            }
        } else if (msg.what == 2) {
            // A null obj, as sent by sendEmptyMessageDelayed, skips the state reset.
            if (msg.obj != null && !(Boolean) msg.obj) {
                if (floatView.state == 52) {
                    return;
                }
                int hour = floatView.getHourOfDay();
                if (floatView.alarmFlag) {
                    floatView.state = 51;
                } else {
                    floatView.state = floatView.getStateForHour(hour);
                }
            }
            // snapToEdgeQuick returns false away from both edges, and only then is the state frame
            // drawn, since docking sets its own animation.
            if (!floatView.snapToEdgeQuick(FloatingSprite.layoutParams.x)) {
                floatView.showFrame(floatView.state);
            }
            floatView.showMessage(92);
        } else if (msg.what == 4) {
            if (msg.obj != null && !(Boolean) msg.obj) {
                if (floatView.state == 30) {
                    return;
                }
                int hour = floatView.getHourOfDay();
                if (floatView.alarmFlag) {
                    floatView.state = 51;
                } else {
                    floatView.state = floatView.getStateForHour(hour);
                }
            }
            if (!floatView.snapToEdgeQuick(FloatingSprite.layoutParams.x)) {
                floatView.showFrame(floatView.state);
            }
        } else if (msg.what == 3) {
            floatView.snapToEdge(FloatingSprite.layoutParams.x);
        } else if (msg.what == 5) {
            if (msg.obj != null && !(Boolean) msg.obj) {
                floatView.alarmFlag = false;
                // next visit in 1 to 12 hours
                Random random = new Random();
                int hour = random.nextInt(12) + 1;
                // E.g. 5 hours becomes 5 * 3,600,000 = 18,000,000 ms; even 12 hours, 43,200,000,
                // fits in an int.
                floatView.scheduleAlarm(hour * 60 * 60 * 1000);
                if (floatView.state == 30 || floatView.state == 52) {
                    return;
                }

                floatView.state = floatView.getStateForHour(floatView.getHourOfDay());
            }
            if (!floatView.snapToEdgeQuick(FloatingSprite.layoutParams.x)) {
                floatView.showFrame(floatView.state);
            }
        }
    }
}
