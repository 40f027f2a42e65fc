/*
 * An UpdateCallback whose onCancel closes MainActivity through closeAct.
 */
package com.dalnelin.user;

import com.dalnelin.user.net.UpdateCallback;

class MainCloseCallback implements UpdateCallback {
    final MainActivity activity;

    MainCloseCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.closeAct();
    }
}
