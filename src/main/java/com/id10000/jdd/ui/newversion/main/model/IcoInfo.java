/*
 * Groups three Platform link sets, held in the fields PDD, JD and Life.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

public class IcoInfo implements Serializable {
    public Platform PDD;
    public Platform JD;
    public Platform Life;
}
