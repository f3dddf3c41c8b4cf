// Stand-in for Tencent X5/TBS (com.tencent.tbs:tbssdk 44286; served, but it contacts Tencent's
// hosts at init to fetch the X5 core, so it is not used here): the document reader view. Its reader
// plugin comes with the X5 core, which is never loaded here, so preOpen answers that the file can't
// be opened and the view says so.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TbsReaderView extends FrameLayout {
    private static final String TAG = "TbsReaderView";
    private final TextView mMessage;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setTextColor(Color.parseColor("#666666"));
        mMessage.setTextSize(15);
        mMessage.setVisibility(GONE);
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Whether the reader can open files of this type (an extension such as "pdf").
     */
    public boolean preOpen(String fileExt, boolean isForce) {
        Log.i(TAG, "no X5 reader plugin for ." + fileExt);
        mMessage.setText("无法打开此文件");
        mMessage.setVisibility(VISIBLE);
        return false;
    }

    public void openFile(Bundle param) {
        mMessage.setText("无法打开此文件");
        mMessage.setVisibility(VISIBLE);
    }

    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
