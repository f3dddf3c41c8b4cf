/*
 * Abstract horizontal LinearLayout for page indicators; subclasses set the number of pages with
 * setCount and highlight one page index with setSelected.
 */
package com.id10000.jdd.frame.xemoji.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 用于标识当前选中表情列表的指示器
 * 指示器负责显示正在显示的表情集合的页数
 *
 */
public abstract class XemojiIndicator extends LinearLayout {

	public XemojiIndicator(Context context) {
		this(context, null);
	}
	
	public XemojiIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置当前表情包的总页数
	 * @param count
	 */
	public abstract void setCount(int count);
	
	public abstract void setSelected(int index);
}
