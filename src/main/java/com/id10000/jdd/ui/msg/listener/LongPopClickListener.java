/*
 * Callback for a chosen long-press popup item; MsgLongClickListener passes string resource ids as
 * tag.
 */
package com.id10000.jdd.ui.msg.listener;

import android.view.View;
import android.widget.PopupWindow;

public interface LongPopClickListener {
	void onClick(PopupWindow popupWindow, View view, int tag);
}
