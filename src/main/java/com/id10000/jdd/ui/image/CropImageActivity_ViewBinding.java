/*
 * Binds CropImageActivity's crop view and its cancel and confirm text views by looking each one up
 * by id under a root view, and clears those fields on unbind. Unbind can run only once, because it
 * drops the target reference on the first call.
 */
package com.id10000.jdd.ui.image;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.crop.view.UCropView;

public class CropImageActivity_ViewBinding implements Unbinder {
	private CropImageActivity target;

	@UiThread
	public CropImageActivity_ViewBinding(CropImageActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
		this.target = target;

		target.cropView = Utils.findRequiredViewAsType(source, R.id.cropView, "field 'cropView'", UCropView.class);
		target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
		target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CropImageActivity target = this.target;
		// A second unbind finds target already null and throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cropView = null;
		target.tv_cancel = null;
		target.tv_sure = null;
	}
}
