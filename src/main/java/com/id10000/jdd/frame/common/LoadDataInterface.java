/*
 * Declares a single callback for types that load their data from a server.
 */
package com.id10000.jdd.frame.common;

public interface LoadDataInterface {
    public void loadDataFromServer();
}
