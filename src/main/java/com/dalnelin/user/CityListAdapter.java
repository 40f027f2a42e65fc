/*
 * Binds the city rows of BaseCityListAdapter to CityListActivity. Its only addition is answering
 * getContext with the activity's application context.
 */
package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.adapter.BaseCityListAdapter;
import com.dalnelin.user.interfaces.OnClick;

import java.util.ArrayList;

class CityListAdapter extends BaseCityListAdapter {
    final CityListActivity activity;

    CityListAdapter(CityListActivity activity, ArrayList items,
            OnClick click) {
        super(items, click);
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }
}
