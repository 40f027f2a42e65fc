/*
 * Runs one second-tick of the login code button's countdown on the UI thread. It decrements
 * LoginActivity.initSecond and either shows the seconds left or, at zero, cancels the timer and
 * restores the button.
 */
package com.dalnelin.user;

import android.graphics.Color;

import java.util.Timer;

class LoginCountdownRunnable implements Runnable {
    final LoginCountdownTask task;
    private final Timer timer;

    LoginCountdownRunnable(LoginCountdownTask task, Timer timer) {
        super();
        this.task = task;
        this.timer = timer;
    }

    @Override
    public void run() {
        task.activity.initSecond = task.activity.initSecond - 1;

        // At zero the counter is reset to 60 and allowRepeat is set, so the next round starts from
        // full.
        if (task.activity.initSecond <= 0) {
            timer.cancel();
            task.activity.btn_login_code.setBackgroundColor(Color
                    .parseColor(task.activity
                    .getString(R.color.gray_deep)));
            task.activity.initSecond = 60;
            task.activity.allowRepeat = true;
            task.activity.btn_login_code
                    .setText(R.string.btn_mytrip_verify);
        } else {
            // For example, initSecond 59 shows "59" followed by a space and the sec string.
            task.activity.btn_login_code.setText(task.activity.initSecond
                    + " " + task.activity.getString(R.string.sec));
        }
    }
}
