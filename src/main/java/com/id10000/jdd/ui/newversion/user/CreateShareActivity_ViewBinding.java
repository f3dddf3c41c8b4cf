/*
 * Connects CreateShareActivity's annotated view fields to the views in its layout. The constructor
 * looks up each view by id under the given root and casts it to the field's type, and unbind sets
 * them all back to null. Lookups are required, so a missing id or a view of the wrong type fails
 * at binding time with a message naming the field. The one-argument constructor searches the
 * activity window's decor view, so it must be called after setContentView.
 */
package com.id10000.jdd.ui.newversion.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class CreateShareActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind, which is how a second unbind call is detected.
     */
    private CreateShareActivity target;

    @UiThread
    public CreateShareActivity_ViewBinding(CreateShareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateShareActivity_ViewBinding(CreateShareActivity target, View source) {
        this.target = target;

        target.tv_max_commission_price = Utils.findRequiredViewAsType(source, R.id.tv_max_commission_price, "field 'tv_max_commission_price'", TextView.class);
        target.ll_rule = Utils.findRequiredViewAsType(source, R.id.ll_rule, "field 'll_rule'", LinearLayout.class);
        target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
        target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
        target.ll_pyq = Utils.findRequiredViewAsType(source, R.id.ll_pyq, "field 'll_pyq'", LinearLayout.class);
        target.ll_sina = Utils.findRequiredViewAsType(source, R.id.ll_sina, "field 'll_sina'", LinearLayout.class);
        target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
        target.ll_qzone = Utils.findRequiredViewAsType(source, R.id.ll_qzone, "field 'll_qzone'", LinearLayout.class);
        target.cb_show_income_info = Utils.findRequiredViewAsType(source, R.id.cb_show_income_info, "field 'cb_show_income_info'", CheckBox.class);
        target.ll_show_income_info = Utils.findRequiredViewAsType(source, R.id.ll_show_income_info, "field 'll_show_income_info'", LinearLayout.class);
        target.tv_show_income_info = Utils.findRequiredViewAsType(source, R.id.tv_show_income_info, "field 'tv_show_income_info'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateShareActivity target = this.target;
        // Clearing this.target first means a repeated call throws here instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the activity's view fields are null, so code that reads them after unbind
        // gets null.
        target.tv_max_commission_price = null;
        target.ll_rule = null;
        target.rv_img = null;
        target.et_content = null;
        target.ll_wx = null;
        target.ll_pyq = null;
        target.ll_sina = null;
        target.ll_qq = null;
        target.ll_qzone = null;
        target.cb_show_income_info = null;
        target.ll_show_income_info = null;
        target.tv_show_income_info = null;
    }
}
