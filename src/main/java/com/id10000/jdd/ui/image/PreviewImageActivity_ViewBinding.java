/*
 * Looks up PreviewImageActivity's pager, its two counter text views and its download button by id
 * under a root view and assigns them to the activity's fields. Unbind sets those fields back to
 * null, so the activity keeps no views after teardown.
 */
package com.id10000.jdd.ui.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class PreviewImageActivity_ViewBinding implements Unbinder {
	private PreviewImageActivity target;

	@UiThread
	public PreviewImageActivity_ViewBinding(PreviewImageActivity target) {
		// Uses the window's decor view as the root, so the layout must already be set when this
		// runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PreviewImageActivity_ViewBinding(PreviewImageActivity target, View source) {
		this.target = target;

		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
		target.tv_img_num = Utils.findRequiredViewAsType(source, R.id.tv_img_num, "field 'tv_img_num'", TextView.class);
		target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PreviewImageActivity target = this.target;
		// Because target is cleared first, any later unbind call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.tv_current = null;
		target.tv_img_num = null;
		target.iv_download = null;
	}
}
