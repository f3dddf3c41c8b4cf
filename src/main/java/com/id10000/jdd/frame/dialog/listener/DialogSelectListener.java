/*
 * Callback interface that passes one SelectEntity to the implementer's select method.
 */
package com.id10000.jdd.frame.dialog.listener;

import com.id10000.jdd.db.model.SelectEntity;

public interface DialogSelectListener {
    void select(SelectEntity selectInterface);
}
