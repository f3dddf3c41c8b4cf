// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.adapter.newversion.holder;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for NoDataFooterHolder: the constructor fills its single view field and
 * unbind clears it.
 */
public class NoDataFooterHolder_ViewBinding implements Unbinder {
  private NoDataFooterHolder target;

  @UiThread
  public NoDataFooterHolder_ViewBinding(NoDataFooterHolder target, View source) {
    this.target = target;

    // Throws if ll_container is missing from source or has a type other than LinearLayout.
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoDataFooterHolder target = this.target;
    // A second call to unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_container = null;
  }
}
