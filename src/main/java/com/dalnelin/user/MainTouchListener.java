package com.dalnelin.user;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells vp_main_ad.setActionUp when a finger lifts on the watched view. Other actions are ignored,
 * and returning false keeps normal touch handling going.
 */
class MainTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MainTouchListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_UP: {
            activity.vp_main_ad.setActionUp();
            break;
        }
        }

        return false;
    }
}
