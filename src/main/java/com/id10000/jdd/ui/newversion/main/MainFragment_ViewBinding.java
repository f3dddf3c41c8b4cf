/*
 * Wires MainFragment's fourteen @BindView fields to the views of its inflated layout.
 * ButterKnife.bind in MainFragment.onCreateView reaches this constructor, so every field is set
 * before initView, addListener and updateCategory run. unbind reverses the wiring by nulling the
 * same fourteen fields and dropping the fragment reference.
 */
package com.id10000.jdd.ui.newversion.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.MarqueeTextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    private MainFragment target;

    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // statusBarView uses findRequiredView with no type check because its field is a plain
        // View. The other lookups also verify the class and throw if the layout's view differs,
        // naming the field in the message.
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        target.iv_sweep = Utils.findRequiredViewAsType(source, R.id.iv_sweep, "field 'iv_sweep'", ImageView.class);
        target.rl_top_msg = Utils.findRequiredViewAsType(source, R.id.rl_top_msg, "field 'rl_top_msg'", RelativeLayout.class);
        target.tv_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tv_msg_count'", TextView.class);
        target.iv_brand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'iv_brand'", ImageView.class);
        target.tab_viewpager_class = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_class, "field 'tab_viewpager_class'", SmartTabLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.iv_rebate_tip_close = Utils.findRequiredViewAsType(source, R.id.iv_rebate_tip_close, "field 'iv_rebate_tip_close'", ImageView.class);
        target.mtv_rebate = Utils.findRequiredViewAsType(source, R.id.mtv_rebate, "field 'mtv_rebate'", MarqueeTextView.class);
        target.ll_rebate_tip = Utils.findRequiredViewAsType(source, R.id.ll_rebate_tip, "field 'll_rebate_tip'", LinearLayout.class);
        target.ll_target_amount = Utils.findRequiredViewAsType(source, R.id.ll_target_amount, "field 'll_target_amount'", LinearLayout.class);
        target.tv_target_amount = Utils.findRequiredViewAsType(source, R.id.tv_target_amount, "field 'tv_target_amount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        // The reference is cleared on the first call, so calling unbind twice fails here instead
        // of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any MainFragment method touching these fields sees null; showRebateTip
        // checks ll_rebate_tip for this reason, while the other public setters do not.
        target.statusBarView = null;
        target.ll_search = null;
        target.tv_search = null;
        target.iv_sweep = null;
        target.rl_top_msg = null;
        target.tv_msg_count = null;
        target.iv_brand = null;
        target.tab_viewpager_class = null;
        target.view_pager = null;
        target.iv_rebate_tip_close = null;
        target.mtv_rebate = null;
        target.ll_rebate_tip = null;
        target.ll_target_amount = null;
        target.tv_target_amount = null;
    }
}
