/*
 * Callback that receives a finished composite bitmap together with the file path it was saved to.
 */
package com.id10000.jdd.frame.ui.synthetic;

import android.graphics.Bitmap;

public interface SyntheticCallback {

    void commit(Bitmap bitmap, String path);
}
