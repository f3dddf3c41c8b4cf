package com.id10000.jdd.frame.Luban;

import java.io.File;

/**
 * Compression callbacks, all on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
