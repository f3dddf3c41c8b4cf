/*
 * Opens a local file inside the activity with the TBS reader from the QbSdk library. onCreate only
 * starts the X5 environment. The callback, on success or failure, then runs init, initView and
 * openFile in sequence. init reads the file extras and makes the temp directory the reader is
 * given. initView adds the reader view, and openFile hands it the file. Until that callback fires,
 * readerView stays null, which onDestroy checks.
 */
package com.id10000.jdd.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.ui.BaseActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import timber.log.Timber;

public class OpenFileActivity extends BaseActivity {

    private String filepath;
    private String filename;
    private String fileLocalPath;
    private String filesize;
    private TbsReaderView readerView;
    private String tbsReaderTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_open_file);
        super.onCreate(savedInstanceState);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean x5CoreLoaded) {
                // x5内核初始化完成的回调，为true表示x5内核加载成功，否则表示加载失败
                if (x5CoreLoaded) {
                    Log.e("APP内核", "内核加载成功");
                } else {
                    Log.e("APP内核", "内核加载失败");
                }
                // These three run in this order because openFile needs readerView from initView
                // and the paths from init. They run even when the core failed to load.
                init();
                initView();
                openFile();
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(OpenFileActivity.this, cb);

    }

    @Override
    public void init() {
        Intent intent = getIntent();
        filepath = intent.getStringExtra("filepath");
        filename = intent.getStringExtra("filename");
        fileLocalPath = intent.getStringExtra("fileLocalPath");
        // A missing size becomes the string "0".
        filesize = String.valueOf(intent.getLongExtra("filesize", 0));
        tbsReaderTemp = ContentValue.PATH + "TbsReaderTemp";
        File bsReaderTemp = new File(tbsReaderTemp);
        if (!bsReaderTemp.exists()) {
            // mkdir creates only the last path level, so it fails and logs if ContentValue.PATH
            // itself does not exist; opening still goes on.
            if (!bsReaderTemp.mkdir()) {
                Timber.e("创建TbsReaderTemp失败！！！！！");
            }
        }
    }

    @Override
    public void initView() {
        setTitle(filename);
        RelativeLayout rl_container = findViewById(R.id.rl_container);
        // Sized to fill the whole container, as the layout params below set both sides to
        // MATCH_PARENT.
        readerView = new TbsReaderView(activity, null);
        rl_container.addView(readerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void openFile() {
        Bundle param = new Bundle();
        // filePath is the local copy from fileLocalPath; tempPath is the directory prepared in
        // init.
        param.putString("filePath", fileLocalPath);
        param.putString("tempPath", tbsReaderTemp);

        //打开文件
        boolean bool = readerView.preOpen(StringUtils.getFileType(filename), false);
        Timber.e(bool + "");
        if (bool) {
            readerView.openFile(param);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the reader view is only created once the x5 core callback has fired
        if (readerView != null) {
            readerView.onStop();
        }
    }

    @Override
    public void leftClick() {
        // The back action just closes the page; onDestroy then stops the reader.
        finish();

    }
}
