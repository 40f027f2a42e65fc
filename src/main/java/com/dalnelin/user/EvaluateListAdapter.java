/*
 * Binds EvaluateAdapter to EvaluateListActivity, passing the items and order detail through.
 * getContext returns the activity's application context.
 */
package com.dalnelin.user;

import android.content.Context;

import com.dalnelin.user.adapter.EvaluateAdapter;
import com.dalnelin.user.model.CarOrderDetail;

import java.util.ArrayList;

class EvaluateListAdapter extends EvaluateAdapter {
    final EvaluateListActivity activity;

    EvaluateListAdapter(EvaluateListActivity activity, ArrayList items, CarOrderDetail cod) {
        super(items,cod);
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }
}
