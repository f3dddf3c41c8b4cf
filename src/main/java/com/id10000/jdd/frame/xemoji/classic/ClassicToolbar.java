/*
 * Fills a toolbar with one view per emoji set from the adapter and keeps the selected state on the
 * view whose tag equals the chosen set. setAdapter registers a ToolbarObserver and runs it at
 * once, so the items are rebuilt now and on every later data change, and each rebuild selects set
 * 0. Clicking an item notifies the toolbar listener first, then marks that item selected.
 */
package com.id10000.jdd.frame.xemoji.classic;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.xemoji.utils.XemojiFrameAdapter;
import com.id10000.jdd.frame.xemoji.utils.XemojiSetEntity;
import com.id10000.jdd.frame.xemoji.utils.XemojiToolbar;

/**
 * 用于显示表情的可滚动的工具栏
 *
 */
public class ClassicToolbar extends XemojiToolbar{

	public ToolbarObserver observer;
	
	public ClassicToolbar(Context context) {
		this(context, null);
	}
	
	public ClassicToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelected(XemojiSetEntity xemojiSet){
		for (int i = 0; i < getChildCount(); i ++){
			View toolbarItem = getChildAt(i);
			// Items are matched by their tag, which is the set entity attached when the item was
			// built, compared with equals.
			if (toolbarItem.getTag().equals(xemojiSet)){
				toolbarItem.setSelected(true);
				toolbarItem.setBackgroundColor(getResources().getColor(R.color.msg_friend_bg));
			} else {
				toolbarItem.setSelected(false);
				toolbarItem.setBackgroundColor(getResources().getColor(R.color.msg_friend_bg));
			}
		}
	}
	
	@Override
	public void setAdapter(XemojiFrameAdapter adapter) {
		super.setAdapter(adapter);
		adapter.registerDataSetObserver(observer = new ToolbarObserver());
		observer.onChanged();
	}
	
	private class ToolbarObserver extends DataSetObserver{

		public void onChanged() {
			// All items are dropped and rebuilt, so views from the previous data are not reused.
			removeAllViews();
			OnClickListener itemOnClickListener = new OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onSelected((XemojiSetEntity) v.getTag());
					}
					setSelected((XemojiSetEntity) v.getTag());
				}
			};
			for (int i = 0; i < adapter.getXemojiSetCount(); i ++){
				XemojiSetEntity xemojiSet = adapter.getXemojiSet(i);
				View toolbarItem = adapter.getXemojiSetToolView(xemojiSet);
				toolbarItem.setTag(xemojiSet);
				toolbarItem.setOnClickListener(itemOnClickListener);
				// Each item is as wide as the adapter reports for its set and fills the toolbar
				// height.
				addView(toolbarItem, new LinearLayout.LayoutParams(adapter.getXemojiSetToolWidth(xemojiSet), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			setSelected(adapter.getXemojiSet(0));
		}
		
	}
}
