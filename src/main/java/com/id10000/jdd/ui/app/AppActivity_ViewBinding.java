/*
 * Looks up each view that AppActivity marks with @BindView by its id inside a source view and
 * stores it in the activity's field; unbind later clears all of them. ButterKnife's
 * findRequiredViewAsType throws when an id is missing or the view has a different type, so the
 * layout must contain every one of these views. The one-argument constructor searches the window's
 * decor view, so it can only find the views after the activity has set its content view.
 */
package com.id10000.jdd.ui.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.id10000.jdd.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AppActivity_ViewBinding implements Unbinder {
    private AppActivity target;

    @UiThread
    public AppActivity_ViewBinding(AppActivity target) {
        // Uses the whole window as the search root, so views anywhere in the activity layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppActivity_ViewBinding(AppActivity target, View source) {
        // The target is held so unbind can reach the same activity's fields.
        this.target = target;

        target.tbl_collapse = Utils.findRequiredViewAsType(source, R.id.tbl_collapse, "field 'tbl_collapse'", AppBarLayout.class);
        target.tb_collapse = Utils.findRequiredViewAsType(source, R.id.tb_collapse, "field 'tb_collapse'", Toolbar.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        target.rv_hot_search = Utils.findRequiredViewAsType(source, R.id.rv_hot_search, "field 'rv_hot_search'", RecyclerView.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
        target.ll_ico = Utils.findRequiredViewAsType(source, R.id.ll_ico, "field 'll_ico'", LinearLayout.class);
        target.rv_ico = Utils.findRequiredViewAsType(source, R.id.rv_ico, "field 'rv_ico'", RecyclerView.class);
        target.ll_goods_hot = Utils.findRequiredViewAsType(source, R.id.ll_goods_hot, "field 'll_goods_hot'", LinearLayout.class);
        target.rv_goods_hot = Utils.findRequiredViewAsType(source, R.id.rv_goods_hot, "field 'rv_goods_hot'", RecyclerView.class);
        target.tab_viewpager_class = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_class, "field 'tab_viewpager_class'", SmartTabLayout.class);
        target.ll_no_date = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'll_no_date'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views, so the same fields set
        // by the constructor are the ones cleared here.
        target.tbl_collapse = null;
        target.tb_collapse = null;
        target.view_pager = null;
        target.ll_content = null;
        target.iv_head_img = null;
        target.tv_search = null;
        target.rv_hot_search = null;
        target.ll_search = null;
        target.iv_banner = null;
        target.ll_ico = null;
        target.rv_ico = null;
        target.ll_goods_hot = null;
        target.rv_goods_hot = null;
        target.tab_viewpager_class = null;
        target.ll_no_date = null;
    }
}
