package com.id10000.jdd.ui.newversion.zdd.model;

import java.io.Serializable;

/**
 * One step or example screenshot of a task. path is not from the server: it is the local picture
 * the user chose for this screenshot.
 */
public class TaskStepModel implements Serializable {
    private String title;
    private String img;
    private String path;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
