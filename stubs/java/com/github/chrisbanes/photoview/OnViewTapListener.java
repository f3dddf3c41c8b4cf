// Stand-in for PhotoView 2.3 (com.github.chrisbanes:PhotoView, JitPack only, not served): a tap
// anywhere on the view, with its position in the view.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
