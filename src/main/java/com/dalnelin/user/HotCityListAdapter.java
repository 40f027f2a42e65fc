/*
 * Ties HotCityAdapter to HotCityActivity. getContext returns that activity's application context.
 */
package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.interfaces.OnClick;

import java.util.ArrayList;

class HotCityListAdapter extends com.dalnelin.user.adapter.HotCityAdapter {
    final HotCityActivity activity;

    HotCityListAdapter(HotCityActivity activity,
            ArrayList items, OnClick click) {
        super(items, click);
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }
}
