/*
 * Drives automatic paging of MainActivity's vp_main_ad. Message 0 advances one page with
 * animation, and both 0 and 1 schedule the next 0 after activity.sleepTime, but only while
 * FlagStore reports the main flag set and main not selected.
 */
package com.dalnelin.user;

import android.os.Handler;
import android.os.Message;

import com.dalnelin.user.prefs.FlagStore;
import com.dalnelin.user.codes.PageTarget;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        // Each 0 re-posts itself, forming a loop that ends when the FlagStore check fails.
        case 0: {
            activity.vp_main_ad
                    .setCurrentItem(activity.vp_main_ad
                            .getCurrentItem() + 1, true);
            if (FlagStore.getFlag(PageTarget.main)
                    && !FlagStore.getSelected(PageTarget.main)) {
                sendEmptyMessageDelayed(0, activity.sleepTime);
            }

            break;
        }
        // Message 1 starts or resumes the loop without moving a page. Any other what value is
        // ignored.
        case 1: {
            if (FlagStore.getFlag(PageTarget.main)
                    && !FlagStore.getSelected(PageTarget.main)) {
                sendEmptyMessageDelayed(0, activity.sleepTime);
            }

            break;
        }
        default: {
            break;
        }
        }
    }
}
