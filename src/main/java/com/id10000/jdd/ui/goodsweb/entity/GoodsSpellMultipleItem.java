package com.id10000.jdd.ui.goodsweb.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.id10000.jdd.udp.result.GoodsImageResult;
import com.id10000.jdd.udp.result.GoodsLikeResult;

/**
 * One row of the group-buy detail list. itemType picks the layout (1 goods image, 2 "guess you
 * like" title, 3 "guess you like" goods) and spanSize the columns it takes out of 2.
 */
public class GoodsSpellMultipleItem implements MultiItemEntity {
    private int itemType;
    private int spanSize;
    private GoodsImageResult goodsImageResult;
    private GoodsLikeResult goodsLikeResult;
    /**
     * For type 3: true when the goods sits in the left column.
     */
    private boolean likeLeft;

    public GoodsSpellMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public GoodsImageResult getGoodsImageResult() {
        return goodsImageResult;
    }

    public void setGoodsImageResult(GoodsImageResult goodsImageResult) {
        this.goodsImageResult = goodsImageResult;
    }

    public GoodsLikeResult getGoodsLikeResult() {
        return goodsLikeResult;
    }

    public void setGoodsLikeResult(GoodsLikeResult goodsLikeResult) {
        this.goodsLikeResult = goodsLikeResult;
    }

    public boolean isLikeLeft() {
        return likeLeft;
    }

    public void setLikeLeft(boolean likeLeft) {
        this.likeLeft = likeLeft;
    }
}
