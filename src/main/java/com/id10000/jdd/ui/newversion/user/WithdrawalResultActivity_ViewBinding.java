// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.newversion.user;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Holds the single binding of the activity: tv_finish, looked up in the window or in a given root,
 * and set back to null by unbind.
 */
public class WithdrawalResultActivity_ViewBinding implements Unbinder {
  private WithdrawalResultActivity target;

  @UiThread
  public WithdrawalResultActivity_ViewBinding(WithdrawalResultActivity target) {
    // Delegates with the decor view, which contains the content once the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalResultActivity_ViewBinding(WithdrawalResultActivity target, View source) {
    this.target = target;

    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind throws instead of running again.
    this.target = null;

    target.tv_finish = null;
  }
}
