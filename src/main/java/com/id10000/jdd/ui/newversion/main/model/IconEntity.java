/*
 * Label and drawable resource id for one function row; FunctionAdapter routes taps by comparing
 * name.
 */
package com.id10000.jdd.ui.newversion.main.model;

public class IconEntity {
    public String name;
    public int icon;
}
