/*
 * Contract for forwarding a MotionEvent and returning an int result.
 */
package com.id10000.jdd.frame.view.voice.listener;

import android.view.MotionEvent;

public interface RecordDialogListener {
    int dispatchTouchEvent(MotionEvent ev);
}
