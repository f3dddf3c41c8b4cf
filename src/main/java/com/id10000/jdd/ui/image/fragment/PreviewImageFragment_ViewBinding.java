// Generated code from Butter Knife. Do not modify!
package com.id10000.jdd.ui.image.fragment;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.ui.photoview.PhotoView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the image and progressbar fields of a PreviewImageFragment from its view and clears them
 * on unbind.
 */
public class PreviewImageFragment_ViewBinding implements Unbinder {
  private PreviewImageFragment target;

  @UiThread
  public PreviewImageFragment_ViewBinding(PreviewImageFragment target, View source) {
    this.target = target;

    // Both ids must be in the inflated layout with these types, or the lookup throws.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", PhotoView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewImageFragment target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.progressbar = null;
  }
}
