/*
 * An UpdateCallback whose onCancel does nothing, so cancelling leaves MainActivity as it is.
 */
package com.dalnelin.user;

import com.dalnelin.user.net.UpdateCallback;

class MainEmptyCallback implements UpdateCallback {
    final MainActivity activity;

    MainEmptyCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }
}
