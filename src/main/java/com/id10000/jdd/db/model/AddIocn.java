package com.id10000.jdd.db.model;

/**
 * One button of the chat "+" panel: id picks the action, iocn and title are resource ids.
 */
public class AddIocn {
    public int id;
    public int iocn;
    public int title;
}
