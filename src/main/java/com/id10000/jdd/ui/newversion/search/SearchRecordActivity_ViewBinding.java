/*
 * Assigns the eight annotated view fields of SearchRecordActivity by looking up each one's id
 * under a root view, and sets them back to null on unbind.
 */
package com.id10000.jdd.ui.newversion.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.edittext.ClearEditText;

public class SearchRecordActivity_ViewBinding implements Unbinder {
  private SearchRecordActivity target;

  @UiThread
  public SearchRecordActivity_ViewBinding(SearchRecordActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRecordActivity_ViewBinding(SearchRecordActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws if the id is absent or the view is not of the
    // stated class, and the quoted field name appears in that error.
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", ClearEditText.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rv_record'", RecyclerView.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
    target.hot_recycler = Utils.findRequiredViewAsType(source, R.id.hot_recycler, "field 'hot_recycler'", RecyclerView.class);
    target.tv_title_hot = Utils.findRequiredViewAsType(source, R.id.tv_title_hot, "field 'tv_title_hot'", TextView.class);
    target.tv_title_record = Utils.findRequiredViewAsType(source, R.id.tv_title_record, "field 'tv_title_record'", TextView.class);
    target.ll_record_delete = Utils.findRequiredViewAsType(source, R.id.ll_record_delete, "field 'll_record_delete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRecordActivity target = this.target;
    // Clearing twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.tv_search = null;
    target.rv_record = null;
    target.iv_banner = null;
    target.hot_recycler = null;
    target.tv_title_hot = null;
    target.tv_title_record = null;
    target.ll_record_delete = null;
  }
}
