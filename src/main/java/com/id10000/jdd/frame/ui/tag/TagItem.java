package com.id10000.jdd.frame.ui.tag;

import android.widget.TextView;

/**
 * One member tag: its record (id, uid, text, creation time), its position among the tag
 * records, whether it was typed in by hand, and the chip showing it.
 */
public class TagItem {
    public String id;
    public String uid;
    public String tags;
    public String ctime;
    public int index;
    public boolean tagCustomEdit;
    public TextView mView;
}
