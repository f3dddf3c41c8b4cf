/*
 * Click handler that cancels the file upload identified by its guid, after logging that guid.
 */
package com.id10000.jdd.ui.msg.listener;

import android.view.View;

import com.id10000.jdd.ui.msg.SendMsgActivity;

import org.solsalin.FileUpload;

import timber.log.Timber;

public class MsgCancelListener implements View.OnClickListener {

    private String guid;
    private SendMsgActivity activity;

    public MsgCancelListener(String guid, SendMsgActivity activity) {
        this.guid = guid;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Timber.e("guid:"+guid);
        // Cancellation is keyed only by the guid given at construction.
        FileUpload.CancelUploadFile(guid);
    }
}
