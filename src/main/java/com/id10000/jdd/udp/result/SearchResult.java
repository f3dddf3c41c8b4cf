package com.id10000.jdd.udp.result;

/**
 * The data of a search answer: {list: T}, where T holds the goods per platform.
 */
public class SearchResult<T> {
    private T list;

    /**
     * Null when the answer had no list.
     */
    public T getList() {
        return list;
    }
}
