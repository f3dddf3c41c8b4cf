/*
 * Connects InviteActivity's seven @BindView fields to their views and releases them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches any root it is given. unbind clears every bound field and can succeed only once.
 */
package com.id10000.jdd.ui.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.id10000.jdd.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts it to the given class. The quoted field
    // name is used in the error it raises when the view is missing or has another type.
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.tv_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tv_invite_code'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.ll_wx_share = Utils.findRequiredViewAsType(source, R.id.ll_wx_share, "field 'll_wx_share'", LinearLayout.class);
    target.ll_pyq_share = Utils.findRequiredViewAsType(source, R.id.ll_pyq_share, "field 'll_pyq_share'", LinearLayout.class);
    target.ll_text_share = Utils.findRequiredViewAsType(source, R.id.ll_text_share, "field 'll_text_share'", LinearLayout.class);
    target.ll_poster_share = Utils.findRequiredViewAsType(source, R.id.ll_poster_share, "field 'll_poster_share'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.iv_code = null;
    target.tv_invite_code = null;
    target.tv_copy = null;
    target.ll_wx_share = null;
    target.ll_pyq_share = null;
    target.ll_text_share = null;
    target.ll_poster_share = null;
  }
}
