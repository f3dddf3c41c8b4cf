/*
 * Dims a touched view to half opacity while it is pressed or moved, and restores full opacity on
 * release or cancel.
 */
package com.id10000.jdd.listener;

import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ButtonTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                ViewHelper.setAlpha(v,0.5f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ViewHelper.setAlpha(v,1f);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
