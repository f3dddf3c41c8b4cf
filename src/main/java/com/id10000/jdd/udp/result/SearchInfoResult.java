/*
 * Holds two public String fields, Index and Search, with no logic, and both are null until
 * assigned.
 */
package com.id10000.jdd.udp.result;

public class SearchInfoResult {
    public String Index;
    public String Search;
}
