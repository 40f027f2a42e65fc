/*
 * Leaves the logo screen: if LogoActivity is still alive, it opens MainTabActivity with a fade
 * transition and closes itself; otherwise it does nothing.
 */
package com.dalnelin.user;

class LogoJumpRunnable implements Runnable {
    final LogoActivity activity;

    LogoJumpRunnable(LogoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isAlive) {
            activity.openAct(MainTabActivity.class);
            activity.overridePendingTransition(R.anim.fade, R.anim.infade);
            activity.closeAct();
        }
    }
}
