package com.id10000.jdd.udp.entity;

/**
 * A view size in pixels worked out for an image (DensityUtil.getFairBannerWH).
 */
public class ImageInfoEntity {
    private int width;
    private int height;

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
}
