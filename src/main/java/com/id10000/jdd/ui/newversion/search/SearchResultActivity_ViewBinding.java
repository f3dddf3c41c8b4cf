/*
 * Assigns the ten annotated view fields of SearchResultActivity by looking up each one's id under
 * a root view, and sets them back to null on unbind.
 */
package com.id10000.jdd.ui.newversion.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // The single-argument form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws when an id is missing or its view has a
    // different class, and names the quoted field in the error, so the layout must contain all ten
    // ids.
    target.ll_search_tag = Utils.findRequiredViewAsType(source, R.id.ll_search_tag, "field 'll_search_tag'", LinearLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_tb = Utils.findRequiredViewAsType(source, R.id.tv_tb, "field 'tv_tb'", TextView.class);
    target.tv_jd = Utils.findRequiredViewAsType(source, R.id.tv_jd, "field 'tv_jd'", TextView.class);
    target.tv_pdd = Utils.findRequiredViewAsType(source, R.id.tv_pdd, "field 'tv_pdd'", TextView.class);
    target.tv_wph = Utils.findRequiredViewAsType(source, R.id.tv_wph, "field 'tv_wph'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // A second unbind throws, because the first call set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_search_tag = null;
    target.tv_tag = null;
    target.tv_all = null;
    target.tv_tb = null;
    target.tv_jd = null;
    target.tv_pdd = null;
    target.tv_wph = null;
    target.viewPager = null;
    target.rl_search = null;
    target.ll_tab = null;
  }
}
