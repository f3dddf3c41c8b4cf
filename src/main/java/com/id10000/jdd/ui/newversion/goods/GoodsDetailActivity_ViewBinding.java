/*
 * Looks up each view of the goods detail screen by its resource id and stores it in the matching
 * field of a GoodsDetailActivity, then clears those fields again on request. Either constructor
 * does all the lookups at once, in a fixed order, and keeps the activity as its only state. unbind
 * reads and nulls that state, so it can succeed once per binding, and the activity's view fields
 * stay null after it. Any code that reads the bound fields must run between construction and
 * unbind.
 */
package com.id10000.jdd.ui.newversion.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.ElideTextView;
import com.id10000.jdd.frame.ui.IdeaScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * One instance binds one activity; the Unbinder interface lets the owner hold it and release the
 * views through unbind without knowing the field list.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null here marks a binding that is already
   * cleared.
   */
  private GoodsDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window, not only one subtree.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // The decor view always exists, but the ids are only found once the activity's layout is in
    // it; called before the content view is set, the first lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the root to search from explicitly. Each lookup below is done once; later changes to the
   * view tree are not followed.
   */
  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    // The target is stored before any lookup, so if a lookup throws partway, the fields assigned
    // before it keep their views.
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the result to the given class;
    // it throws when no view has that id or the view is of another type. The quoted field text
    // only goes into that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", IdeaScrollView.class);
    target.rl_goods_short_info = Utils.findRequiredViewAsType(source, R.id.rl_goods_short_info, "field 'rl_goods_short_info'", RelativeLayout.class);
    target.rl_shop = Utils.findRequiredViewAsType(source, R.id.rl_shop, "field 'rl_shop'", RelativeLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_img_current = Utils.findRequiredViewAsType(source, R.id.tv_img_current, "field 'tv_img_current'", TextView.class);
    target.tv_img_total = Utils.findRequiredViewAsType(source, R.id.tv_img_total, "field 'tv_img_total'", TextView.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.iv_info_type = Utils.findRequiredViewAsType(source, R.id.iv_info_type, "field 'iv_info_type'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    // The view under this id must be an ElideTextView; if the layout declares a plain TextView
    // there, the cast fails and the error names field 'tv_original_price'.
    target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", ElideTextView.class);
    target.tv_buy_type = Utils.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'tv_buy_type'", TextView.class);
    target.rl_buy = Utils.findRequiredViewAsType(source, R.id.rl_buy, "field 'rl_buy'", RelativeLayout.class);
    target.tv_cut_price_tip = Utils.findRequiredViewAsType(source, R.id.tv_cut_price_tip, "field 'tv_cut_price_tip'", TextView.class);
    target.tv_cut_price = Utils.findRequiredViewAsType(source, R.id.tv_cut_price, "field 'tv_cut_price'", TextView.class);
    target.ll_cut_price = Utils.findRequiredViewAsType(source, R.id.ll_cut_price, "field 'll_cut_price'", LinearLayout.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.rl_offer = Utils.findRequiredViewAsType(source, R.id.rl_offer, "field 'rl_offer'", RelativeLayout.class);
    target.ll_coupons = Utils.findRequiredViewAsType(source, R.id.ll_coupons, "field 'll_coupons'", LinearLayout.class);
    target.ll_commission = Utils.findRequiredViewAsType(source, R.id.ll_commission, "field 'll_commission'", LinearLayout.class);
    target.tv_save_money = Utils.findRequiredViewAsType(source, R.id.tv_save_money, "field 'tv_save_money'", TextView.class);
    target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
    target.tv_max_commission_price = Utils.findRequiredViewAsType(source, R.id.tv_max_commission_price, "field 'tv_max_commission_price'", TextView.class);
    target.ll_tab_goods = Utils.findRequiredViewAsType(source, R.id.ll_tab_goods, "field 'll_tab_goods'", LinearLayout.class);
    // findRequiredView only checks that the view exists and returns it as a plain View, so
    // line_goods takes any view type in the layout.
    target.line_goods = Utils.findRequiredView(source, R.id.line_goods, "field 'line_goods'");
    target.tv_tab_goods = Utils.findRequiredViewAsType(source, R.id.tv_tab_goods, "field 'tv_tab_goods'", TextView.class);
    target.ll_tab_detail = Utils.findRequiredViewAsType(source, R.id.ll_tab_detail, "field 'll_tab_detail'", LinearLayout.class);
    // Like line_goods, this divider is bound as a plain View with no cast.
    target.line_detail = Utils.findRequiredView(source, R.id.line_detail, "field 'line_detail'");
    target.tv_tab_detail = Utils.findRequiredViewAsType(source, R.id.tv_tab_detail, "field 'tv_tab_detail'", TextView.class);
    target.ll_tab_recommend = Utils.findRequiredViewAsType(source, R.id.ll_tab_recommend, "field 'll_tab_recommend'", LinearLayout.class);
    // Each tab has three bound parts, its container, its line and its label, found here in the
    // same order for the goods, detail and recommend tabs.
    target.line_recommend = Utils.findRequiredView(source, R.id.line_recommend, "field 'line_recommend'");
    target.tv_tab_recommend = Utils.findRequiredViewAsType(source, R.id.tv_tab_recommend, "field 'tv_tab_recommend'", TextView.class);
    target.rl_similar_recommendation = Utils.findRequiredViewAsType(source, R.id.rl_similar_recommendation, "field 'rl_similar_recommendation'", RelativeLayout.class);
    // The RecyclerView is only found here; its adapter and layout manager are not set by this
    // class.
    target.recyclerView_similar_recommendation = Utils.findRequiredViewAsType(source, R.id.recyclerView_similar_recommendation, "field 'recyclerView_similar_recommendation'", RecyclerView.class);
    target.iv_shop_logo = Utils.findRequiredViewAsType(source, R.id.iv_shop_logo, "field 'iv_shop_logo'", ImageView.class);
    target.tv_score_desc = Utils.findRequiredViewAsType(source, R.id.tv_score_desc, "field 'tv_score_desc'", TextView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    target.tv_shop_type = Utils.findRequiredViewAsType(source, R.id.tv_shop_type, "field 'tv_shop_type'", TextView.class);
    target.tv_level_desc = Utils.findRequiredViewAsType(source, R.id.tv_level_desc, "field 'tv_level_desc'", TextView.class);
    target.tv_score_serv = Utils.findRequiredViewAsType(source, R.id.tv_score_serv, "field 'tv_score_serv'", TextView.class);
    target.tv_level_serv = Utils.findRequiredViewAsType(source, R.id.tv_level_serv, "field 'tv_level_serv'", TextView.class);
    target.tv_score_post = Utils.findRequiredViewAsType(source, R.id.tv_score_post, "field 'tv_score_post'", TextView.class);
    target.tv_level_post = Utils.findRequiredViewAsType(source, R.id.tv_level_post, "field 'tv_level_post'", TextView.class);
    target.rl_goods_detail_img = Utils.findRequiredViewAsType(source, R.id.rl_goods_detail_img, "field 'rl_goods_detail_img'", RelativeLayout.class);
    target.ll_img_container = Utils.findRequiredViewAsType(source, R.id.ll_img_container, "field 'll_img_container'", LinearLayout.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.rl_recommendation = Utils.findRequiredViewAsType(source, R.id.rl_recommendation, "field 'rl_recommendation'", RelativeLayout.class);
    // The lookup order follows the fields, not the layout, so moving a line changes only which
    // missing view is reported first.
    target.recyclerView_recommendation = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommendation, "field 'recyclerView_recommendation'", RecyclerView.class);
    target.tv_getCoupons = Utils.findRequiredViewAsType(source, R.id.tv_getCoupons, "field 'tv_getCoupons'", TextView.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.ll_collection = Utils.findRequiredViewAsType(source, R.id.ll_collection, "field 'll_collection'", LinearLayout.class);
    target.iv_collection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'iv_collection'", ImageView.class);
    target.tv_share_money = Utils.findRequiredViewAsType(source, R.id.tv_share_money, "field 'tv_share_money'", TextView.class);
    target.tv_share_num = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'tv_share_num'", TextView.class);
    // Bound from its own id, separate from tv_cut_price; the two fields hold different views even
    // though their names are alike.
    target.tv_cut_price2 = Utils.findRequiredViewAsType(source, R.id.tv_cut_price2, "field 'tv_cut_price2'", TextView.class);
    target.ll_buy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'll_buy'", LinearLayout.class);
    target.tv_postage_price = Utils.findRequiredViewAsType(source, R.id.tv_postage_price, "field 'tv_postage_price'", TextView.class);
    // The four placeholder images are bound the same way as the other views, so each of them must
    // exist in the layout too.
    target.iv_shop_placeholder = Utils.findRequiredViewAsType(source, R.id.iv_shop_placeholder, "field 'iv_shop_placeholder'", ImageView.class);
    target.iv_recommend_placeholder = Utils.findRequiredViewAsType(source, R.id.iv_recommend_placeholder, "field 'iv_recommend_placeholder'", ImageView.class);
    target.iv_goods_img_placeholder = Utils.findRequiredViewAsType(source, R.id.iv_goods_img_placeholder, "field 'iv_goods_img_placeholder'", ImageView.class);
    target.iv_recommendation_placeholder = Utils.findRequiredViewAsType(source, R.id.iv_recommendation_placeholder, "field 'iv_recommendation_placeholder'", ImageView.class);
    // Last lookup; once it returns, every field listed above holds a view of its declared type.
    target.iv_coupon_label = Utils.findRequiredViewAsType(source, R.id.iv_coupon_label, "field 'iv_coupon_label'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version, so that the target is cleared and the
   * fields below are nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be cleared before the views are released while the
    // activity is still reachable here.
    GoodsDetailActivity target = this.target;
    // A second unbind, or one after a failed one, finds the target already null and throws,
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even if a later step fails, the binding counts as used and
    // will not run again.
    this.target = null;

    // Nulling each field drops the activity's hold on its views, so the views can be freed while
    // the activity lives on; code that reads these fields after unbind gets null.
    target.refreshLayout = null;
    target.scrollView = null;
    target.rl_goods_short_info = null;
    target.rl_shop = null;
    target.ll_top = null;
    target.viewPager = null;
    target.tv_img_current = null;
    target.tv_img_total = null;
    target.ll_tab = null;
    target.iv_info_type = null;
    target.tv_title = null;
    target.tv_goods_price = null;
    target.tv_original_price = null;
    target.tv_buy_type = null;
    target.rl_buy = null;
    target.tv_cut_price_tip = null;
    target.tv_cut_price = null;
    target.ll_cut_price = null;
    target.tv_volume = null;
    target.rl_offer = null;
    target.ll_coupons = null;
    target.ll_commission = null;
    target.tv_save_money = null;
    target.tv_coupon_price = null;
    target.tv_max_commission_price = null;
    target.ll_tab_goods = null;
    // The plain View fields are cleared with the others; no field bound in the constructor is left
    // out here.
    target.line_goods = null;
    target.tv_tab_goods = null;
    target.ll_tab_detail = null;
    target.line_detail = null;
    target.tv_tab_detail = null;
    target.ll_tab_recommend = null;
    target.line_recommend = null;
    target.tv_tab_recommend = null;
    target.rl_similar_recommendation = null;
    target.recyclerView_similar_recommendation = null;
    target.iv_shop_logo = null;
    target.tv_score_desc = null;
    target.tv_shop_name = null;
    target.tv_shop_type = null;
    target.tv_level_desc = null;
    target.tv_score_serv = null;
    target.tv_level_serv = null;
    target.tv_score_post = null;
    target.tv_level_post = null;
    target.rl_goods_detail_img = null;
    target.ll_img_container = null;
    target.tv_desc = null;
    target.rl_recommendation = null;
    target.recyclerView_recommendation = null;
    target.tv_getCoupons = null;
    target.ll_share = null;
    target.ll_collection = null;
    target.iv_collection = null;
    target.tv_share_money = null;
    target.tv_share_num = null;
    target.tv_cut_price2 = null;
    target.ll_buy = null;
    target.tv_postage_price = null;
    target.iv_shop_placeholder = null;
    target.iv_recommend_placeholder = null;
    target.iv_goods_img_placeholder = null;
    target.iv_recommendation_placeholder = null;
    // Ends the list in the same order as the constructor's lookups, which keeps a field added in
    // one place easy to match in the other.
    target.iv_coupon_label = null;
  }
}
