/*
 * Records the finger's vertical direction over the city list in CityListActivity.isUP and never
 * consumes the event.
 */
package com.dalnelin.user;

import android.view.MotionEvent;
import android.view.View;

class CityListTouchListener implements View.OnTouchListener {
    final CityListActivity activity;
    float lastY;

    CityListTouchListener(CityListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // isUP is true only when Y grew since the previous event. Equal Y counts as not up.
        if (event.getY() - lastY > 0) {
            activity.isUP = true;
        } else {
            activity.isUP = false;
        }
        lastY = event.getY();
        return false;
    }
}
