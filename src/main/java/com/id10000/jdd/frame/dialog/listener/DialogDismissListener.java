/*
 * Callback interface with one no-argument method, dismiss(), for implementers to supply.
 */
package com.id10000.jdd.frame.dialog.listener;

public interface DialogDismissListener {
    void dismiss();
}
