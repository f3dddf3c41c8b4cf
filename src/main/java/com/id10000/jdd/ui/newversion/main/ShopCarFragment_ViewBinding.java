/*
 * Connects the fields of ShopCarFragment to views in its inflated layout, and later disconnects
 * them. The constructor looks up each view by resource id under the given root and writes it into
 * the matching fragment field, so the fragment can use those fields only after this object is
 * built. unbind sets each of those fields back to null and can run only once. The one piece of
 * state is the target reference, which also records whether unbinding has already happened.
 */
package com.id10000.jdd.ui.newversion.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ShopCarFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only while the bindings are live; unbind sets it to null, and that null is
   * how a second unbind call is detected.
   */
  private ShopCarFragment target;

  @UiThread
  public ShopCarFragment_ViewBinding(ShopCarFragment target, View source) {
    // Stored first so that unbind can later reach the same fragment and clear the fields assigned
    // below.
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which throws an exception naming the
    // quoted field if the id is absent under source or the view is not of the given class. A
    // layout change that drops or retypes one of these views therefore breaks construction instead
    // of leaving a null field.
    target.b_taobao_login = Utils.findRequiredViewAsType(source, R.id.b_taobao_login, "field 'b_taobao_login'", TextView.class);
    target.progressbar_black = Utils.findRequiredViewAsType(source, R.id.progressbar_black, "field 'progressbar_black'", ProgressBar.class);
    target.ll_gave = Utils.findRequiredViewAsType(source, R.id.ll_gave, "field 'll_gave'", ScrollView.class);
    // statusBarView is fetched without a class check, so any View type in the layout satisfies it.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RelativeLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
    target.tv_reason1 = Utils.findRequiredViewAsType(source, R.id.tv_reason1, "field 'tv_reason1'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.tv_go_to_tb = Utils.findRequiredViewAsType(source, R.id.tv_go_to_tb, "field 'tv_go_to_tb'", TextView.class);
    target.tv_save_money = Utils.findRequiredViewAsType(source, R.id.tv_save_money, "field 'tv_save_money'", TextView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.tv_top_title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.ll_privacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'll_privacy'", LinearLayout.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    target.iv_privacy = Utils.findRequiredViewAsType(source, R.id.iv_privacy, "field 'iv_privacy'", ImageView.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    target.ll_top_right = Utils.findRequiredViewAsType(source, R.id.ll_top_right, "field 'll_top_right'", LinearLayout.class);
    target.rl_web = Utils.findRequiredViewAsType(source, R.id.rl_web, "field 'rl_web'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.ll_tip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'll_tip'", LinearLayout.class);
    target.iv_tip_close = Utils.findRequiredViewAsType(source, R.id.iv_tip_close, "field 'iv_tip_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCarFragment target = this.target;
    // A second call to unbind is rejected here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer holds the
    // fragment even if it is kept around.
    this.target = null;

    // Each field set in the constructor is nulled here; a field added there must also be listed
    // here, or it keeps pointing at the old view after unbind.
    target.b_taobao_login = null;
    target.progressbar_black = null;
    target.ll_gave = null;
    target.statusBarView = null;
    target.rl_list = null;
    target.lv_list = null;
    target.tv_reason1 = null;
    target.refreshLayout = null;
    target.ll_top = null;
    target.tv_go_to_tb = null;
    target.tv_save_money = null;
    target.rl_bottom = null;
    target.tv_top_title = null;
    target.ll_privacy = null;
    target.tv_privacy = null;
    target.iv_privacy = null;
    target.tv_note = null;
    target.ll_top_right = null;
    target.rl_web = null;
    target.webView = null;
    target.iv_close = null;
    target.rl_content = null;
    target.ll_tip = null;
    target.iv_tip_close = null;
  }
}
