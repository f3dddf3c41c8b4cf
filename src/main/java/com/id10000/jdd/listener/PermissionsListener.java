/*
 * Declares one no-argument callback, open, for implementers to run.
 */
package com.id10000.jdd.listener;

public interface PermissionsListener {
    void open();
}
