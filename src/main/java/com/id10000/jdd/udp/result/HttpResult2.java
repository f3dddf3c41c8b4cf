package com.id10000.jdd.udp.result;

/**
 * A page object whose rows are read as T, e.g. HttpResult2<List<GoodsInfo>> from {rows:[...]}.
 * Callers hand it the "data" object of an answer, not the whole answer.
 */
public class HttpResult2<T> {
    private T rows;

    /**
     * Null when the page had no rows key or parsing failed.
     */
    public T getRows() {
        return rows;
    }
}
