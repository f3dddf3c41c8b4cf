/*
 * Listener for loading one image URL: success, failure, and progress as a count against a total.
 */
package com.id10000.jdd.frame.bitmap.entity;

import android.widget.ImageView;

public interface BitmapCallBack {
	
	void onSuccess(String url, ImageView imageView);
	void onSuccess(String url);
	void onFail(String url);
	
	void onProgress(String url, long progress, long total);
}
