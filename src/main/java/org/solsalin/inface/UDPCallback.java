package org.solsalin.inface;

import java.lang.reflect.Type;

/**
 * IM response callback; the response JSON is parsed into type before success is called.
 */
public abstract class UDPCallback<T> {
    public Type type;

    public abstract void success(T result);

    public abstract void fail(String errMsg);
}
