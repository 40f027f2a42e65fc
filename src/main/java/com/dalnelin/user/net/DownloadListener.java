/*
 * Dialog button handler that starts downloading the stored url through
 * UpdateManager.startDownload, which shows a progress dialog and then starts the download thread.
 */
package com.dalnelin.user.net;

import android.content.DialogInterface;

class DownloadListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    private final String url;
    DownloadListener(UpdateManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.startDownload(url);
    }
}
