// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.team;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the activity's EditText et_code and TextView tv_submit, searching the window's decor view
 * or a given root, and unbind clears both fields.
 */
public class AssociateInviterActivity_ViewBinding implements Unbinder {
  private AssociateInviterActivity target;

  @UiThread
  public AssociateInviterActivity_ViewBinding(AssociateInviterActivity target) {
    // Relies on the content view being set first, since the search starts at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociateInviterActivity_ViewBinding(AssociateInviterActivity target, View source) {
    this.target = target;

    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociateInviterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields, so a second unbind fails at the check above instead of
    // repeating.
    this.target = null;

    target.et_code = null;
    target.tv_submit = null;
  }
}
