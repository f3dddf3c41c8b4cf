/*
 * Two-method callback interface; callers invoke cancel() or sure(), both taking no arguments.
 */
package com.id10000.jdd.frame.dialog.listener;

public interface DialogOnClickListener {
    void cancel();

    void sure();
}
