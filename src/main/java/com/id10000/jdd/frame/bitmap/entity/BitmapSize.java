package com.id10000.jdd.frame.bitmap.entity;

/**
 * Largest size in pixels a bitmap is decoded at. A side of 0 or less sets no limit on it.
 */
public class BitmapSize {

    private final int width;
    private final int height;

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
