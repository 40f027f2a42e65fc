/*
 * Downloads the file at a url on a background thread into the UpdateManager's save directory,
 * reporting progress in kilobytes. It relies on state the manager holds: openStream fills
 * contentLength, and startDownload must create progressDialog before the thread starts. When the
 * copy ends it signals the manager's handler and then closes the progress dialog.
 */
package com.dalnelin.user.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

class DownloadThread extends Thread {
    final UpdateManager manager;
    private final String url;

    DownloadThread(UpdateManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // Failures opening the stream are swallowed here; inputStream stays null, so
                // nothing is written.
                inputStream = manager.openStream(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long totolLength = manager.contentLength;
            if (null != inputStream) {
                // 长度未知时按默认大小显示进度
                if (totolLength < 0) {
                    totolLength = 1024 * 1700;
                }
                // FileOutputStream truncates any earlier file of the same name in the save
                // directory.
                File file = new File(manager.savePath, manager.apkName);
                fileOutputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int length = 0;
                int thisSize = 0;
                // The max is in kilobytes to match the progress values below; for example,
                // 3,481,600 bytes gives a max of 3400.
                manager.progressDialog.setMax(Integer.valueOf(totolLength / 1024 + ""));
                while ((length = inputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, length);
                    thisSize += length;
                    // Progress counts whole kilobytes received, so 2,500 bytes shows as 2.
                    int p = thisSize / 1024;
                    manager.progressDialog.setProgress(p);
                }
            }
            if (null != fileOutputStream) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            // A failed open leaves the length at -1, so the handler gets no message; a zero-length
            // response skips it as well.
            if (totolLength > 0)
                manager.handler.sendEmptyMessage(0);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        manager.progressDialog.cancel();
    }
}
