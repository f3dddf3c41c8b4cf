/*
 * Mutable record for one image: load flags, a target width and height, and the ImageView and
 * callback pairs waiting for it.
 */
package com.id10000.jdd.frame.bitmap.entity;

import android.util.Pair;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

public class BitmapInfo {
	public boolean originalSD = false;
	public boolean original = false;
	public boolean memocache = false;

	public List<Pair<ImageView, BitmapCallBack>> imageviews = new LinkedList<Pair<ImageView, BitmapCallBack>>();
	/**
	 * Zero means unset, as it does for width and height.
	 */
	public int failId = 0;
	public int width = 0;
	public int height = 0;
	public boolean showgif = false;
	public boolean isvideo = false;
	public boolean islong = false;
}
