package com.id10000.jdd.ui.viewimage.model;

import java.io.Serializable;

/**
 * One picture or video of a preview list, passed between screens in the "imageList" extra.
 */
public class ImageEntity implements Serializable {
    /**
     * The local file when there is one, otherwise the URL.
     */
    private String path;
    private String url;
    /**
     * Thumbnail shown while the full picture or video is not there.
     */
    private String imltemp;
    /**
     * The message type it came from: 3 picture, 8 video.
     */
    private int type;
    private int width;
    private int height;
    private long duration;
    private long uid;
    private boolean big;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImltemp() {
        return imltemp;
    }

    public void setImltemp(String imltemp) {
        this.imltemp = imltemp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isBig() {
        return big;
    }

    public void setBig(boolean big) {
        this.big = big;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
