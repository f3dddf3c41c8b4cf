/*
 * Connects PagerHeaderHolder's cb_banner field to the ConvenientBanner with id cb_banner inside
 * the given view, and unbind detaches it again. The constructor runs from ButterKnife.bind in the
 * holder. unbind may be called once; a second call throws IllegalStateException.
 */
package com.id10000.jdd.adapter.newversion;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.id10000.jdd.R;

public class RebateListAdapter$PagerHeaderHolder_ViewBinding implements Unbinder {
  private RebateListAdapter.PagerHeaderHolder target;

  @UiThread
  public RebateListAdapter$PagerHeaderHolder_ViewBinding(RebateListAdapter.PagerHeaderHolder target,
      View source) {
    this.target = target;

    // Throws if the view is missing or is not a ConvenientBanner.
    target.cb_banner = Utils.findRequiredViewAsType(source, R.id.cb_banner, "field 'cb_banner'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebateListAdapter.PagerHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_banner = null;
  }
}
