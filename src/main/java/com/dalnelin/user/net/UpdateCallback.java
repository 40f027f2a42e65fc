/*
 * Lets the update owner react when the user chooses to exit a forced update.
 */
package com.dalnelin.user.net;

public interface UpdateCallback {
    void onCancel();
}
