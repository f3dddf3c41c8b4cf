/*
 * One detail image address with its width and height.
 */
package com.id10000.jdd.udp.result;

public class GoodsImageResult {
    public String img ;
    public int width;//图片宽度
    public int height;//图片高度
}
