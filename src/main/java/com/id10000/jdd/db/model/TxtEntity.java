package com.id10000.jdd.db.model;

/**
 * A text of a notice template with its colour.
 */
public class TxtEntity {
    public String text;
    public String color;
}
