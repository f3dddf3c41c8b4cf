/*
 * Binds each ShopCarActivity view field to its view by id from the activity's layout, and clears
 * those fields again on unbind. The constructor fills every field at once, so the activity can use
 * them only after binding has run. unbind releases the references and can run only once.
 */
package com.id10000.jdd.ui.newversion.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.back.RightFinishRelativeLayout;
import com.id10000.jdd.frame.ui.MScrollListenerListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ShopCarActivity_ViewBinding implements Unbinder {
  private ShopCarActivity target;

  @UiThread
  public ShopCarActivity_ViewBinding(ShopCarActivity target) {
    // Uses the window's decor view as the root, so id lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCarActivity_ViewBinding(ShopCarActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has the
    // wrong type, so the layout must contain every bound id.
    target.b_taobao_login = Utils.findRequiredViewAsType(source, R.id.b_taobao_login, "field 'b_taobao_login'", TextView.class);
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RightFinishRelativeLayout.class);
    target.progressbar_white = Utils.findRequiredViewAsType(source, R.id.progressbar_white, "field 'progressbar_white'", ProgressBar.class);
    target.progressbar_black = Utils.findRequiredViewAsType(source, R.id.progressbar_black, "field 'progressbar_black'", ProgressBar.class);
    target.ll_gave = Utils.findRequiredViewAsType(source, R.id.ll_gave, "field 'll_gave'", ScrollView.class);
    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RelativeLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", MScrollListenerListView.class);
    target.tv_reason1 = Utils.findRequiredViewAsType(source, R.id.tv_reason1, "field 'tv_reason1'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.iv_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'iv_top_bg'", ImageView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.tv_go_to_tb = Utils.findRequiredViewAsType(source, R.id.tv_go_to_tb, "field 'tv_go_to_tb'", TextView.class);
    target.tv_save_money = Utils.findRequiredViewAsType(source, R.id.tv_save_money, "field 'tv_save_money'", TextView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCarActivity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; any use of these fields
    // after unbind will see null.
    target.b_taobao_login = null;
    target.rl_main = null;
    target.progressbar_white = null;
    target.progressbar_black = null;
    target.ll_gave = null;
    target.rl_list = null;
    target.lv_list = null;
    target.tv_reason1 = null;
    target.refreshLayout = null;
    target.iv_top_bg = null;
    target.ll_top = null;
    target.tv_go_to_tb = null;
    target.tv_save_money = null;
    target.rl_bottom = null;
  }
}
