/*
 * Handles the optional-update dialog's positive button in the same way as DownloadListener: the
 * click starts downloading the stored url via UpdateManager.startDownload.
 */
package com.dalnelin.user.net;

import android.content.DialogInterface;

class NowDownloadListener implements DialogInterface.OnClickListener {

    final UpdateManager manager;
    private final String url;

    NowDownloadListener(UpdateManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.startDownload(url);
    }
}
