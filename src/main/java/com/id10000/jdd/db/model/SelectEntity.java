/*
 * Holds a choice's int id, which tells the choices apart, and the text content shown for it,
 * through plain getters and setters.
 */
package com.id10000.jdd.db.model;

/**
 * One option of a select dialog.
 */
public class SelectEntity {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
