/*
 * Dialog button handler that forwards any click to the UpdateManager's callback onCancel, whatever
 * the dialog or button.
 */
package com.dalnelin.user.net;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    CancelListener(UpdateManager manager) {
        this.manager = manager;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.callback.onCancel();
    }
}
