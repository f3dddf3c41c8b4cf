package com.id10000.jdd.frame.back;

/**
 * Told when the user swipes right across a RightFinishRelativeLayout to go back.
 */
public interface ScrollRightBackListener {
    void onBack();
}
