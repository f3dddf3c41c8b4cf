/*
 * Callback interface with one no-argument method, sure(), for implementers to fill in.
 */
package com.id10000.jdd.frame.dialog.listener;

public interface AdapterOnClickListener {
    void sure();
}
