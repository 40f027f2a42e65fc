package com.dalnelin.user.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * Message 0: the package is downloaded; hands it to the system installer.
 */
class DownloadHandler extends Handler {

	private final UpdateManager manager;
	private final Context context;

	DownloadHandler(UpdateManager manager, Context context) {
		super(Looper.getMainLooper());
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			File apk = new File(manager.savePath, manager.apkName);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
