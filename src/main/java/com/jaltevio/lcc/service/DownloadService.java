/*
 * Bound service that downloads an APK through the system DownloadManager and starts its
 * installation. onBind takes the URL and calls downloadApk, which registers a content observer,
 * enqueues the request and registers a completion receiver. Each change the observer sees
 * schedules polling every 500 ms on a single-thread executor, and each poll posts byte counts to
 * downLoadHandler, which turns them into a fraction for the OnProgressListener. The completion
 * broadcast stops polling, installs the file or opens the unknown-sources settings, and sends
 * UNBIND_SERVICE. onDestroy unregisters both listeners and stops polling.
 */
package com.jaltevio.lcc.service;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.jaltevio.lcc.base.BaseApplication;
import com.jaltevio.lcc.util.APPUtil;
import com.jaltevio.lcc.util.LogUtil;
import com.jaltevio.lcc.util.SPUtil;
import com.jaltevio.lcc.util.ToastUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();

    //下载URL
    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";

    //常量
    private static int GET_UNKNOWN_APP_SOURCES = 1002;
    private int INSTALL_APK_REQUESTCODE = 1001;

    //全局上下文
    private DownloadManager downloadManager;
    /**
     * Used only as the host for the unknown-sources settings request; it stays null unless
     * setTargetActivity has been called.
     */
    private Activity activity;

    //下载数据
    private long downloadId;
    private DownloadChangeObserver downloadObserver;
    private DownLoadBroadcast downLoadBroadcast;
    private String downloadUrl;
    /**
     * Set when a download completes; while it is non-empty, downloadApk installs this file instead
     * of downloading again.
     */
    private Uri downedIdUri;
    private OnProgressListener onProgressListener;
    public static final int HANDLE_DOWNLOAD = 0x01;

    /**
     * Sent through onProgress as a signal rather than a fraction; its value 2 lies outside the 0
     * to 1 range of real progress.
     */
    public static final float UNBIND_SERVICE = 2;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Highest fraction shown so far; because it starts at 0.01, the first real value must exceed
     * 1% to be passed on as measured.
     */
    private float lastPercent = 0.01f;

    //下载服务绑定
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private class DownLoadBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1; only a broadcast naming this service's own enqueued
            // download gets past the checks below.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:

                    if (downloadId == id) {
                        if (downloadId != -1) {
                            if (downloadManager != null) {
                                downloading = false;
                                // Null if DownloadManager holds no successful file for this id;
                                // then nothing is installed, but the unbind signal is still sent.
                                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                                // Keeping the URI lets a later downloadApk call install directly.
                                // The close call below shuts the executor down for good, so later
                                // observer changes schedule no polling.
                                downedIdUri = uri;
                                //下载完成把定时器暂停！
                                close();
                                ToastUtil.showToastCenter("下载完成，即将开始安装");

                                if (uri != null) {
                                    // From Android O on, installing needs the user's
                                    // unknown-sources grant for this app; without it, the settings
                                    // screen for this package is opened for result through the
                                    // target activity, and nothing is installed here.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        String[] permission = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
                                        if (BaseApplication.getInstance().getPackageManager().canRequestPackageInstalls()) {
                                            LogUtil.i(TAG, "广播监听下载完成，APK存储路径为 ：" + uri.getPath());
                                            SPUtil.put("download.path", uri.getPath());
                                            APPUtil.installApk(context, uri);
                                        } else {
                                            Uri packageUri = Uri.parse("package:com.jaltevio.lcc");
                                            Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                                            ActivityUtils.startActivityForResult(activity, intent1, GET_UNKNOWN_APP_SOURCES);
                                        }
                                    } else {
                                        LogUtil.i(TAG, "广播监听下载完成，APK存储路径为 ：" + uri.getPath());
                                        SPUtil.put("download.path", uri.getPath());
                                        APPUtil.installApk(context, uri);
                                    }

                                }
                                if (onProgressListener != null){
                                    onProgressListener.onProgress(UNBIND_SERVICE);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    //下载变化
    private class DownloadChangeObserver extends ContentObserver {

        /**
         * Passing downLoadHandler makes onChange run on that handler's thread. Each downloadApk
         * call builds a fresh observer, and with it a fresh executor.
         */
        public DownloadChangeObserver() {
            super(downLoadHandler);
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // After close has shut the executor down, change notifications schedule nothing.
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 500, TimeUnit.MILLISECONDS);
            }
        }
    }

    public boolean downloading = false;

    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * service.
     */
    public Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != onProgressListener) {
                if (HANDLE_DOWNLOAD == msg.what) {
                    // Skips the -1 defaults from getBytesAndStatus and an unknown or zero total,
                    // so the division below never uses a non-positive total.
                    if (msg.arg1 >= 0 && msg.arg2 > 0) {
                        // For example, 512 of 1024 bytes gives 0.5, which beats 0.01, so 0.5 is
                        // reported and stored.
                        float progress = (float) msg.arg1 / msg.arg2;
                        Log.e("下载进度", "已下载" + msg.arg1 + "----总数" + msg.arg2 + "-----进度" + progress + "假进度：" + lastPercent);
                        if (progress > lastPercent) {
                            onProgressListener.onProgress(progress);
                            lastPercent = progress;
                            // At 1.0 the full value is reported, then UNBIND_SERVICE, and
                            // lastPercent resets to 0.01 for a later download.
                            if (progress >= 1) {
                                onProgressListener.onProgress(UNBIND_SERVICE);
                                lastPercent = 0.01f;
                            }
                        } else {
                            // When there is no real gain, the shown value creeps up by 0.01 per
                            // poll but stays below 1: a repeated 0.5 shows 0.51, then 0.52, and a
                            // real value must beat that to be reported.
                            if (lastPercent + 0.01 < 1) {
                                lastPercent += 0.01;
                            }
                            onProgressListener.onProgress(lastPercent);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化绑定服务
        binder = new DownloadBinder();
    }

    private DownloadBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is what starts the download, so the binding intent must carry the URL extra.
        downloadUrl = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);

        Log.i(TAG, "Apk下载路径传递成功：" + downloadUrl);

        //在这里开始下载任务
        downloadApk(downloadUrl);

        return binder;
    }

    /**
     * 开始下载APK
     *
     * @param url 下载链接
     */
    public void downloadApk(String url) {
        if (ObjectUtils.isEmpty(downedIdUri)) {//如果上次没有下载完成，就重新下载，反之，已下载的话就直接进行安装
            //开启下载
            downloading = true;
            // The observer is registered before enqueue, so changes from the first progress rows
            // are seen.
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            downloadObserver = new DownloadChangeObserver();
            registerContentObserver();

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            //在通知栏显示下载进度
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedOverRoaming(false);
            request.setVisibleInDownloadsUi(true);
            // Saves to phoenix/phoenix.apk under the app-specific external files directory;
            // installation uses the URI from getUriForDownloadedFile, not this path.
            request.setDestinationInExternalFilesDir(getApplicationContext(), "phoenix", "phoenix.apk");
            // The receiver, the poller, stopDownload and installApp all match against this id.
            downloadId = downloadManager.enqueue(request);

            //注册广播监听下载状态
            registerBroadcast();
        } else {

            //直接安装
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Same install-or-settings choice as the completion receiver, applied to the URI
                // kept from the earlier download.
                String[] permission = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
                if (BaseApplication.getInstance().getPackageManager().canRequestPackageInstalls()) {
                    LogUtil.i(TAG, "广播监听下载完成，APK存储路径为 ：" + downedIdUri.getPath());
                    SPUtil.put("download.path", downedIdUri.getPath());
                    APPUtil.installApk(DownloadService.this, downedIdUri);
                } else {
                    Uri packageUri = Uri.parse("package:com.jaltevio.lcc");
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    ActivityUtils.startActivityForResult(activity, intent1, GET_UNKNOWN_APP_SOURCES);
                }
            } else {
                LogUtil.i(TAG, "广播监听下载完成，APK存储路径为 ：" + downedIdUri.getPath());
                SPUtil.put("download.path", downedIdUri.getPath());
                APPUtil.installApk(DownloadService.this, downedIdUri);
            }

        }
    }

    public void stopDownload() {
        // Cancels by the stored id; downloadManager is set only in downloadApk's download branch,
        // so this needs an earlier download request.
        downloadManager.remove(downloadId);
    }

    //注册广播
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        downLoadBroadcast = new DownLoadBroadcast();
        registerReceiver(downLoadBroadcast, filter);
    }

    //取消注册广播
    private void unregisterBroadcast() {
        if (downLoadBroadcast != null) {
            unregisterReceiver(downLoadBroadcast);
            downLoadBroadcast = null;
        }
    }

    private void registerContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
        }
    }

    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    private void close() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        if (downLoadHandler != null) {
            // Drops progress messages already queued, so no stale fraction reaches the listener
            // after completion.
            downLoadHandler.removeCallbacksAndMessages(null);
        }
    }

    //进度更新
    private void updateProgress() {
        int[] bytesAndStatus = getBytesAndStatus(downloadId);
        // Bytes so far and total size travel as arg1 and arg2; the status is boxed into obj, and
        // the handler ignores it.
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD, bytesAndStatus[0], bytesAndStatus[1],
                bytesAndStatus[2]));
    }

    private int[] getBytesAndStatus(long downloadId) {
        // These defaults come back when the query finds no row; -1 bytes makes the handler skip
        // the message.
        int[] bytesAndStatus = new int[]{
                -1, -1, 0
        };

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;

        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    //下载服务绑定Activity
    public void setTargetActivity(Activity activity) {
        this.activity = activity;
    }

    //进行安装
    public void installApp() {
        // Reads the URI from DownloadManager again rather than using downedIdUri, so it needs
        // downloadManager and downloadId from an earlier downloadApk.
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        LogUtil.i(TAG, "广播监听下载完成，APK存储路径为 ：" + uri.getPath());
        SPUtil.put("download.path", uri.getPath());
        APPUtil.installApk(this, uri);
    }

    //检测权限
    public void checkP() {
        // Installs only on Android O and later, and only with the install grant already given;
        // below O, or without the grant, it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (BaseApplication.getInstance().getPackageManager().canRequestPackageInstalls()) {
                installApp();
            }
        }
    }

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    /**
     * One listener at a time; it receives fractions up to 1 and the UNBIND_SERVICE value 2.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcast();
        unregisterContentObserver();
        close();
        LogUtil.i(TAG, "下载任务服务销毁");
    }
}
