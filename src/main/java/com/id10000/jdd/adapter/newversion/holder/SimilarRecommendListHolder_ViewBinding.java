/*
 * Wires the view fields of SimilarRecommendListHolder to the views in its item layout and clears
 * them again. ButterKnife.bind in the holder's constructor creates an instance, and unbind undoes
 * the wiring.
 */
package com.id10000.jdd.adapter.newversion.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class SimilarRecommendListHolder_ViewBinding implements Unbinder {
    private SimilarRecommendListHolder target;

    @UiThread
    public SimilarRecommendListHolder_ViewBinding(SimilarRecommendListHolder target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with that id or the view has another type, and
        // the quoted field name goes into that error message.
        target.iv_item = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'iv_item'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
        target.tv_max_commission_price = Utils.findRequiredViewAsType(source, R.id.tv_max_commission_price, "field 'tv_max_commission_price'", TextView.class);
        target.ll_coupons = Utils.findRequiredViewAsType(source, R.id.ll_coupons, "field 'll_coupons'", LinearLayout.class);
        target.ll_commission = Utils.findRequiredViewAsType(source, R.id.ll_commission, "field 'll_commission'", LinearLayout.class);
        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
        target.tv_no_coupons_tip = Utils.findRequiredViewAsType(source, R.id.tv_no_coupons_tip, "field 'tv_no_coupons_tip'", TextView.class);
    }

    /**
     * Works once only: target is nulled before the fields are cleared, so a second call fails the
     * state check. Overrides must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        SimilarRecommendListHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references means the holder no longer points at the views of its item
        // layout.
        target.iv_item = null;
        target.tv_title = null;
        target.tv_price = null;
        target.tv_coupon_price = null;
        target.tv_max_commission_price = null;
        target.ll_coupons = null;
        target.ll_commission = null;
        target.rl_container = null;
        target.tv_no_coupons_tip = null;
    }
}
