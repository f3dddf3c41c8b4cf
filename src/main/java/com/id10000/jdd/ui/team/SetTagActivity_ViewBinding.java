/*
 * Binds five views from a SetTagActivity layout to the activity's fields by resource id, and
 * clears those fields again on unbind. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches any given root view. Utils.findRequiredViewAsType fails
 * when a view is absent or has another type, so the layout must contain all five ids.
 */
package com.id10000.jdd.ui.team;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.tag.FlowLayout;

public class SetTagActivity_ViewBinding implements Unbinder {
	private SetTagActivity target;

	@UiThread
	public SetTagActivity_ViewBinding(SetTagActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SetTagActivity_ViewBinding(SetTagActivity target, View source) {
		this.target = target;

		target.addTag_container = Utils.findRequiredViewAsType(source, R.id.addTag_container, "field 'addTag_container'", ScrollView.class);
		target.fl_edit_AddTag = Utils.findRequiredViewAsType(source, R.id.fl_edit_AddTag, "field 'fl_edit_AddTag'", FlowLayout.class);
		target.et_add_tag = Utils.findRequiredViewAsType(source, R.id.et_add_tag, "field 'et_add_tag'", EditText.class);
		target.ll_tag_record = Utils.findRequiredViewAsType(source, R.id.ll_tag_record, "field 'll_tag_record'", LinearLayout.class);
		target.fl_tagRecord = Utils.findRequiredViewAsType(source, R.id.fl_tagRecord, "field 'fl_tagRecord'", FlowLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SetTagActivity target = this.target;
		// The stored target also serves as the bound flag, so it is nulled before the fields. A
		// second unbind then throws instead of clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.addTag_container = null;
		target.fl_edit_AddTag = null;
		target.et_add_tag = null;
		target.ll_tag_record = null;
		target.fl_tagRecord = null;
	}
}
