/*
 * Layout for the recent-emoji page: it gives the base XemojiPage a 4-column, 3-row grid of 35dp
 * cells, 15dp top and bottom padding, and no container or row paddings. showData builds click and
 * long-click listeners that report the set and entry stored as view tags on a tapped cell.
 */
package com.id10000.jdd.frame.xemoji.adapter;

import android.content.Context;
import android.view.View;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.xemoji.utils.XemojiEntity;
import com.id10000.jdd.frame.xemoji.utils.XemojiPage;
import com.id10000.jdd.frame.xemoji.utils.XemojiSetEntity;
import com.id10000.jdd.frame.xemoji.utils.XemojiUtils;

/**
 * 最近xemoji分页
 */

public class RecentXemojiPage extends XemojiPage {

    /** 默认XemojiItem宽度 */
    public static final int XEMOJI_WIDTH = 35;
    /** 默认XemojiItem高度 */
    public static final int XEMOJI_HEIGHT = 35;
    //4*3
    /** 总行数 */
    public static final int ROW = 3;

    /** 总列数 */
    public static final int COLUMN = 4;

    /**
     * Passes a single set to the base constructor, unlike the three-set classic page.
     */
    public RecentXemojiPage(Context context, XemojiSetEntity xemojiSet) {
        super(context, xemojiSet);
    }

    /**
     * 设置 column row 宽度 高度 (px单位)
     * @return int[]
     */
    @Override
    protected int[] getCRWH() {
        // The array order is column, row, width, height: 4 × 3 gives 12 cells of 35dp.
        return  new int[] { COLUMN, ROW, XemojiUtils.dpToPx(getContext(), XEMOJI_WIDTH),
                XemojiUtils.dpToPx(getContext(), XEMOJI_HEIGHT) };
    }

    /**
     * 设置内边距 (left top right bottom)px
     * @return int[]
     */
    @Override
    protected int[] getPaddings() {
        return new int[] { 0, XemojiUtils.dpToPx(getContext(), 15), 0,
                XemojiUtils.dpToPx(getContext(), 15) };
    }

    /**
     * 设置 XemojiContaier 内边距 (left top right bottom)px
     * @return int[]
     */
    @Override
    protected int[] getContainerPaddings() {
        // No container paddings are supplied for this page.
        return null;
    }

    /**
     * 设置行paddings
     *
     * @return int[]
     */
    @Override
    protected int[] getRowPaddings() {
        return null;
    }

    /**
     * 显示表情数据
     */
    @Override
    public void showData() {
        /** 每一个Xemoji被点击监听器 */
        View.OnClickListener xemojiOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The set and entry are read from the view's tags; with a null listener the tap
                // does nothing.
                if (listener != null) {
                    listener.onXemojiClick(
                            (XemojiSetEntity) v.getTag(R.id.key_xemojiset),
                            (XemojiEntity) v.getTag(R.id.key_xemoji));
                }
            }
        };

        /** 每一个Xemoji被长点击监听器 */
        View.OnLongClickListener xemojiOnLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onXemojiLongClick(
                            (XemojiSetEntity) v.getTag(R.id.key_xemojiset),
                            (XemojiEntity) v.getTag(R.id.key_xemoji));
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        };

    }

}
