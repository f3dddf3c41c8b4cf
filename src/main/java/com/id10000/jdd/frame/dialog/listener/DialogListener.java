/*
 * Callback interface that hands an android.app.AlertDialog to its implementer through setDialog.
 */
package com.id10000.jdd.frame.dialog.listener;

import android.app.AlertDialog;

public interface DialogListener {
    void setDialog(AlertDialog dialog);
}
