package com.id10000.jdd.frame.view.selectabletext;

/**
 * Hears a text selection: each new selection, and a request to forward the selected text.
 */
public interface OnSelectListener {
    void onTextSelected(CharSequence content);

    void onTransmit(CharSequence content);
}
