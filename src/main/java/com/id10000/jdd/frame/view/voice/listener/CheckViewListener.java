/*
 * Lets an implementer hand out its getLlmsgrecord layout and getMsgrecord image view.
 */
package com.id10000.jdd.frame.view.voice.listener;

import android.widget.ImageView;
import android.widget.LinearLayout;

public interface CheckViewListener {
    LinearLayout getLlmsgrecord();

    ImageView getMsgrecord();
}
