/*
 * Binds the six annotated views of SetRemarksActivity by id from a root view, and clears them
 * again on unbind.
 */
package com.id10000.jdd.ui.team;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class SetRemarksActivity_ViewBinding implements Unbinder {
    private SetRemarksActivity target;

    @UiThread
    public SetRemarksActivity_ViewBinding(SetRemarksActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetRemarksActivity_ViewBinding(SetRemarksActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws an exception naming the field if an id is
        // missing or belongs to a view of another type.
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.rl_tag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'rl_tag'", RelativeLayout.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.rl_add_phone = Utils.findRequiredViewAsType(source, R.id.rl_add_phone, "field 'rl_add_phone'", RelativeLayout.class);
        target.ll_phone_container = Utils.findRequiredViewAsType(source, R.id.ll_phone_container, "field 'll_phone_container'", LinearLayout.class);
        target.et_more_note = Utils.findRequiredViewAsType(source, R.id.et_more_note, "field 'et_more_note'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Because target is nulled on the first call, a second unbind throws. The fields are then
        // set to null so the activity no longer holds the views.
        SetRemarksActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_name = null;
        target.rl_tag = null;
        target.tv_tag = null;
        target.rl_add_phone = null;
        target.ll_phone_container = null;
        target.et_more_note = null;
    }
}
