package com.id10000.jdd.frame.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.id10000.jdd.frame.common.ContentValue;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.ui.msg.SendMsgActivity;

/**
 * Empty full-size layout of the chat screen that watches the soft keyboard. The window is resized
 * for the keyboard, so when this layout shrinks by more than a quarter the keyboard has opened:
 * the height left above it is stored under ContentValue.KEYBOARD_HIGHT, and the height taken by
 * the keyboard goes to the chat screen as its xiangchaH.
 */
public class ResizeLayout extends RelativeLayout {

    private SendMsgActivity activity;

    public ResizeLayout(Context context, SendMsgActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh > 0 && h < oldh && oldh - h > oldh / 4) {
            StringUtils.setPrefsInt(ContentValue.KEYBOARD_HIGHT, h);
            if (activity != null) {
                activity.setXiangchaH(oldh - h);
            }
        }
    }
}
