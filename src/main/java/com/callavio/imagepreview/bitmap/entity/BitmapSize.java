package com.callavio.imagepreview.bitmap.entity;

/**
 * Width and height a bitmap is decoded toward.
 */
public class BitmapSize {
    private int width;
    private int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
