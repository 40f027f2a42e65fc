/*
 * A TimerTask that runs on the Timer's thread and only posts a LoginCountdownRunnable to the UI
 * thread. It passes the same Timer along so the tick can cancel it.
 */
package com.dalnelin.user;

import java.util.Timer;
import java.util.TimerTask;

class LoginCountdownTask extends TimerTask {
    final LoginActivity activity;
    private final Timer timer;

    LoginCountdownTask(LoginActivity activity, Timer timer) {
        super();
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new LoginCountdownRunnable(this, timer));
    }
}
