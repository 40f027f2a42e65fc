/*
 * Handles touches on the city list's letter index: it maps the touch height onto one of the
 * first-letter groups and scrolls the city list to that group's first row.
 */
package com.dalnelin.user;

import android.view.MotionEvent;
import android.view.View;

class CityIndexTouchListener implements View.OnTouchListener {
    final CityListActivity activity;

    CityIndexTouchListener(CityListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewHeight = activity.ll_citylist_group.getMeasuredHeight();
        // ll_citylist_group sits centred in the touched view, so the blank margin above it is half
        // the leftover height; for example, a 500px view with a 400px group gives a blank of 50.
        float blank = (v.getMeasuredHeight() - viewHeight) / 2.0F;

        float touchFoot = event.getY() - blank;

        if ((touchFoot >= 0) && (touchFoot <= viewHeight)) {
            // Map the touch position onto the index letter and jump to its group
            int index = (int)(touchFoot * activity.firstChars.size() / viewHeight);
            // A touch exactly at the bottom edge gives index 26, which is one past the last
            // letter, so it is rejected here.
            if (index <= (activity.firstChars.size() - 1)){
                activity.lv_citylist.setSelection((Integer) activity.beanGroup.getFirstCharPosition().get(index));
            }
        }

        // Returns false so the touch is not consumed.
        return false;
    }
}
