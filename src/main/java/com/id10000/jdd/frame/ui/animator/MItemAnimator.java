package com.id10000.jdd.frame.ui.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator for lists that are updated in place: rows still fade in and out when added or
 * removed, but a changed row is redrawn at once instead of cross-fading, so refreshed rows do not
 * flicker.
 */
public class MItemAnimator extends DefaultItemAnimator {

    public MItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
