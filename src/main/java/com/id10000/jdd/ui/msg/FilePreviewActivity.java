/*
 * Shows one chat file's name, size and type icon, and lets the user download it, open it in
 * another app, or pass it to OpenFileActivity for in-app preview. onCreate reads the message id,
 * url, local path, name and size from the launching intent, and initData then picks the visible
 * panel: the open panel when a local copy exists, otherwise the download panel. The download
 * callbacks never touch views. Instead they send app-wide broadcasts tagged with the message id,
 * and the inner receiver matches that id before updating the progress bar or switching panels. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.id10000.jdd.ui.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.greendao.MsgEntityDao;
import com.id10000.jdd.frame.bitmap.entity.PathInfo;
import com.id10000.jdd.frame.common.FileUtils;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.http.DownloadHttp;
import com.id10000.jdd.listener.FileDownloadListener;
import com.id10000.jdd.ui.BaseActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.callavio.imagepreview.utils.OpenFile;

import java.io.File;

public class FilePreviewActivity extends BaseActivity {

    private TextView tv_filename, tv_filesize, tv_loading, tv_recover;
    private ImageView iv_filetype, iv_download;
    private ImageButton im_error;
    private ProgressBar pb_progress;
    private LinearLayout ll_download, ll_open, ll_progress;
    private Button btn_preview_file;
    private String filename;
    private String url, localPath;
    /**
     * Message id from the launching intent, 0 when absent. It tags every download broadcast and
     * filters the ones the receiver acts on, and onSuccess writes the path back to the message row
     * only when it is above 0.
     */
    private long id = 0;
    private long size;
    /**
     * Worked out once from the file name in onCreate, and it decides whether the in-app preview
     * button is ever made visible.
     */
    private boolean supportPreviewFile;
    private FileDownloadBroadReciever fileDownloadBroadReciever;
    /**
     * Set when a download starts. The im_error click cancels it and, if downloadTask is positive,
     * also pauses the FileDownloader task.
     */
    private FileDownloadListener listener = null;
    /**
     * Value returned by DownloadHttp.downloadFile. It stays 0 until a download starts, and only
     * positive values are passed to FileDownloader.pause.
     */
    private int downloadTask = 0;

    /**
     * Handles download broadcasts, where type 1 is progress, 2 is success and 3 is failure.
     * Broadcasts carrying a different id are ignored, so one open preview screen does not react to
     * another screen's download.
     */
    public class FileDownloadBroadReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                long id = intent.getLongExtra("id", 0);
                int type = intent.getIntExtra("type", 0);
                if (id == FilePreviewActivity.this.id) {
                    switch (type) {
                        case 1:
                            long current = intent.getLongExtra("current", 0);
                            long total = intent.getLongExtra("total", 0);
                            // Skips the bar when the total is unknown, which avoids dividing by
                            // zero. For example, 2,500,000 of 10,000,000 gives 25 percent. The
                            // text line is still updated either way.
                            if (total > 0) {
                                pb_progress.setProgress((int) (current * 100 / total));
                            }
                            tv_loading.setText("下载中...(" + FileUtils.formatFileSize(current) + "/" + FileUtils.formatFileSize(total) + ")");
                            break;
                        case 2:
                            ll_download.setVisibility(View.GONE);
                            ll_progress.setVisibility(View.GONE);
                            ll_open.setVisibility(View.VISIBLE);
                            if (supportPreviewFile) {
                                btn_preview_file.setVisibility(View.VISIBLE);
                            }
                            // onSuccess set localPath before sending this broadcast, so initData
                            // takes the local-file branch and refreshes the name, size and icon.
                            initData();
                            break;
                        case 3:
                            ll_download.setVisibility(View.VISIBLE);
                            ll_progress.setVisibility(View.GONE);
                            ll_open.setVisibility(View.GONE);
                            btn_preview_file.setVisibility(View.GONE);
                            // After a failure, initData looks for the cached copy again and shows
                            // the download panel if none is there.
                            initData();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview);
        // Missing extras default to 0 or null. initData leaves the panels as laid out when there
        // is no local file and the url does not start with http.
        id = getIntent().getLongExtra("id", 0);
        url = getIntent().getStringExtra("url");
        localPath = getIntent().getStringExtra("localPath");
        filename = getIntent().getStringExtra("filename");
        size = getIntent().getLongExtra("size", 0);
        supportPreviewFile = StringUtils.isSupportPreviewFile(filename);
        initView();
        initListener();
        initData();
        // Registered after initView so the views used in onReceive are already bound. The action
        // must match the string the download listener sends.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.id10000.jdd.ui.controls.FilePreviewActivity.FileDownloadBroadcastReceiver");
        fileDownloadBroadReciever = new FileDownloadBroadReciever();
        registerReceiver(fileDownloadBroadReciever, intentFilter);
    }

    @Override
    public void initView() {
        setTitle(R.string.file_preview);
        iv_filetype = (ImageView) findViewById(R.id.iv_filetype);
        tv_filename = (TextView) findViewById(R.id.tv_filename);
        tv_filesize = (TextView) findViewById(R.id.tv_filesize);
        ll_download = (LinearLayout) findViewById(R.id.ll_download);
        ll_open = (LinearLayout) findViewById(R.id.ll_open);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        im_error = (ImageButton) findViewById(R.id.im_error);
        iv_download = (ImageView) findViewById(R.id.iv_download);
        tv_recover = (TextView) findViewById(R.id.tv_recover);
        btn_preview_file = (Button) findViewById(R.id.btn_preview_file);
    }

    /**
     * Fills in the name, size text and type icon, then chooses panels. If localPath names an
     * existing file, it shows the open panel, plus the preview button when supported. Otherwise,
     * for http urls, it asks DownloadHttp where the cached copy would be, adopts that path if the
     * file exists, and shows the download panel if not. It runs again from the receiver after each
     * download ends.
     */
    @Override
    public void initData() {
        FileUtils.getFileType(iv_filetype, filename);
        if (StringUtils.isNotEmpty(filename)) {
            tv_filename.setText(filename);
        }
        if (size > 0) {
            tv_filesize.setText(FileUtils.formatFileSize(size));
        } else {
            tv_filesize.setText("未知大小");
        }
        if (StringUtils.isNotEmpty(localPath) && new File(localPath).exists()) {
            ll_download.setVisibility(View.GONE);
            ll_progress.setVisibility(View.GONE);
            ll_open.setVisibility(View.VISIBLE);
            if (supportPreviewFile) {
                btn_preview_file.setVisibility(View.VISIBLE);
            }
        } else {
            if (url != null && url.startsWith("http")) {
                // info.url holds the local cache path for this url, and it is checked on disk just
                // below.
                PathInfo info = DownloadHttp.get().getFilePath(url, 0);
                if (new File(info.url).exists()) {
                    localPath = info.url;
                    ll_download.setVisibility(View.GONE);
                    ll_progress.setVisibility(View.GONE);
                    ll_open.setVisibility(View.VISIBLE);
                    if (supportPreviewFile) {
                        btn_preview_file.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_download.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.GONE);
                    ll_open.setVisibility(View.GONE);
                    btn_preview_file.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initListener() {
        ll_download.setOnClickListener(this);
        im_error.setOnClickListener(this);
        ll_open.setOnClickListener(this);
        btn_preview_file.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_preview_file:
                // For uid 200086 on API 23 or later, the preview needs permission to write system
                // settings. Without it, this click opens the settings screen for this package
                // instead of starting the preview.
                if (ValueUtils.getUid()==200086 && android.os.Build.VERSION.SDK_INT >= 23) {
                    if (!android.provider.Settings.System.canWrite(getApplicationContext())) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, OpenFileActivity.class);
                        // OpenFileActivity receives both the remote url and the local path,
                        // together with the name and size.
                        intent.putExtra("filepath", url);
                        intent.putExtra("fileLocalPath", localPath);
                        intent.putExtra("filename", filename);
                        intent.putExtra("filesize", size);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, OpenFileActivity.class);
                    intent.putExtra("filepath", url);
                    intent.putExtra("fileLocalPath", localPath);
                    intent.putExtra("filename", filename);
                    intent.putExtra("filesize", size);
                    startActivity(intent);
                }
                break;
            // Cancel resets the screen to the download panel. The FileDownloader task is paused
            // only when a listener exists and the task id is positive.
            case R.id.im_error:
                ll_download.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
                ll_open.setVisibility(View.GONE);
                btn_preview_file.setVisibility(View.GONE);
                if (listener != null) {
                    listener.cancel();
                    if (downloadTask > 0) {
                        FileDownloader.getImpl().pause(downloadTask);
                    }
                }
                break;
            case R.id.ll_download:
                // Swaps the download panel for the progress panel before the request starts, and
                // shows tv_recover in place of the download icon.
                ll_download.setVisibility(View.GONE);
                iv_download.setVisibility(View.GONE);
                tv_recover.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.VISIBLE);
                tv_loading.setText("下载中...");
                // Each callback only sends a broadcast through the application context. All view
                // changes happen in FileDownloadBroadReciever, matched by id.
                listener = new FileDownloadListener() {
                    @Override
                    public void onLoading(long current, long total) {
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.controls.FilePreviewActivity.FileDownloadBroadcastReceiver");
                        intent.putExtra("id", id);
                        intent.putExtra("type", 1);
                        intent.putExtra("current", current);
                        intent.putExtra("total", total);
                        PhoneApplication.getInstance().sendBroadcast(intent);
                    }

                    @Override
                    public void onSuccess(String path) {
                        // Saves the downloaded path on the message row so that later openings of
                        // this message find the file. This is skipped when no id was passed.
                        if (id > 0) {
                            MsgEntity entity = PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Id.eq(id)).limit(1).unique();
                            if (entity != null) {
                                entity.setLocalPath(path);
                                PhoneApplication.getInstance().getDaoSession().getMsgEntityDao().update(entity);
                            }
                        }
                        // Assigned before the success broadcast so that initData, run by the
                        // receiver, sees the new file.
                        localPath = path;
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.controls.FilePreviewActivity.FileDownloadBroadcastReceiver");
                        intent.putExtra("id", id);
                        intent.putExtra("type", 2);
                        PhoneApplication.getInstance().sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Intent intent = new Intent();
                        intent.setAction("com.id10000.jdd.ui.controls.FilePreviewActivity.FileDownloadBroadcastReceiver");
                        intent.putExtra("id", id);
                        intent.putExtra("type", 3);
                        PhoneApplication.getInstance().sendBroadcast(intent);
                    }
                };
                // The returned task id is kept so that the im_error cancel can pause it.
                downloadTask = DownloadHttp.get().downloadFile(url, 0, listener);
                break;
            // Opens the local file in an external app, chosen by MIME type. FileUtils.fromFile
            // builds the uri, and from Android N on the viewer is granted read access to it. Any
            // failure, including no app able to handle the type, ends in a toast rather than a
            // crash.
            case R.id.ll_open:
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    try {
                        File filePath = new File(localPath);
                        String type = OpenFile.getMIMEType(filePath);
                        intent.setDataAndType(FileUtils.fromFile(activity, filePath), type);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIUtil.toastByText("无其他可用软件打开", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    UIUtil.toastById(R.string.file_no, Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null-checked before the receiver is unregistered, so no download broadcast reaches the
        // views after the screen is destroyed.
        if (fileDownloadBroadReciever != null)
            this.unregisterReceiver(fileDownloadBroadReciever);
        super.onDestroy();
    }
}
