/*
 * Attaches the annotated view fields of FeedbackActivity to their layout views and detaches them
 * again. The one-argument constructor searches the activity's decor view, so it must run after
 * setContentView. Each lookup fails if the id is missing or the view has the wrong type. unbind
 * clears every field and may be called only once.
 */
package com.id10000.jdd.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.NoScrollGridView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind sees null and throws IllegalStateException.
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The decor view holds the whole window, so every id set by setContentView can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.gv_tag = Utils.findRequiredViewAsType(source, R.id.gv_tag, "field 'gv_tag'", NoScrollGridView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.iv_add_img = Utils.findRequiredViewAsType(source, R.id.iv_add_img, "field 'iv_add_img'", ImageView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.ll_display = Utils.findRequiredViewAsType(source, R.id.ll_display, "field 'll_display'", LinearLayout.class);
    target.gv_img = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gv_img'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_tag = null;
    target.et_content = null;
    target.iv_add_img = null;
    target.tv_submit = null;
    target.ll_display = null;
    target.gv_img = null;
  }
}
