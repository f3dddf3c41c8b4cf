/*
 * Item detail block with id, title, image addresses, spec rows as maps, text summaries, video,
 * detail images, sku info and link. The images and basic lists start empty, while detailDesc
 * starts null.
 */
package com.id10000.jdd.udp.result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsItemResult {
    public String itemId;
    public String title;
    public List<String> images = new ArrayList<>();
    public List<Map<String, String>> basic = new ArrayList<>();
    public String basicText;
    public String skuText;
    public String detailDescUrl;
    public GoodsVideoResult videos;
    public List<GoodsImageResult> detailDesc;
    public SkuInfoResult skuInfo;
    public String url;
}
