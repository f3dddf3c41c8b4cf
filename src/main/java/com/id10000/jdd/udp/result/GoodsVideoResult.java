/*
 * Video block of an item, holding the playback address, the thumbnail address and the dimension
 * text.
 */
package com.id10000.jdd.udp.result;

public class GoodsVideoResult {
    public String url;
    public String videoThumbnailURL;
    public String spatialVideoDimension;
}
