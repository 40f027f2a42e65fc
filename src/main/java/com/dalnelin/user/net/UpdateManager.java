/*
 * Drives an app update. showUpdateDialog asks the user, and a button listener calls startDownload,
 * which shows a progress dialog and starts a DownloadThread. That thread reads from openStream and
 * writes the APK into savePath. The package-private fields are shared with those listeners and the
 * thread, so progressDialog and contentLength are written on one thread and read on another.
 * Choosing exit on a forced update calls the UpdateCallback's onCancel.
 */
package com.dalnelin.user.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.dalnelin.user.activity.AppConfig;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 更新下载
 */
public class UpdateManager {

    private Context context;
    UpdateCallback callback;
    ProgressDialog progressDialog;
    /**
     * A value of -1 means the length is unknown; openStream resets it to -1 before each request
     * and then sets it from the response entity.
     */
    long contentLength = -1;
    String apkName = "KZLX.apk";
    String savePath;

    Handler handler;

    public UpdateManager(Context context, UpdateCallback callback) {
        // The save directory is created up front so the download thread can open its output file
        // directly.
        this.savePath = AppConfig.getApkDir(context);
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.context = context;
        this.callback = callback;
        this.handler = new DownloadHandler(this, context);
    }

    final void startDownload(String url) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("下载中请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        new DownloadThread(this, url).start();
    }

    final InputStream openStream(String url) {
        InputStream inputStream = null;
        HttpClient httpClient = new DefaultHttpClient();
        // The reset keeps a stale length from an earlier download from being read if this request
        // fails.
        contentLength = -1;
        try {
            HttpEntity entity = httpClient.execute(new HttpGet(url)).getEntity();
            inputStream = entity.getContent();
            contentLength = entity.getContentLength();
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * A forced update shows a non-cancelable dialog offering only update or exit; otherwise the
     * user may postpone with a button that has no listener.
     */
    public void showUpdateDialog(boolean needUpdate, final String message, final String url) {
        if(needUpdate){
            new AlertDialog.Builder(context).setTitle("提示").setCancelable(false).setMessage(message)
                    .setPositiveButton("更新", new DownloadListener(this, url))
                    .setNegativeButton("退出", new CancelListener(this)).create().show();
        }else{
            new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                    .setPositiveButton("现在更新", new NowDownloadListener(this, url))
                    .setNegativeButton("稍后再说", null).create().show();
        }
    }

}
