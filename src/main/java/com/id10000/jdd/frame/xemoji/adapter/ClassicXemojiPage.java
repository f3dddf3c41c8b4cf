/*
 * Emoji page that lays out three emoji sets, each in its own block of cells, and forwards taps to
 * a listener. The overridden getters give the base XemojiPage its layout values: seven columns,
 * one row, 35dp square cells, 15dp top and bottom page padding and 5dp container padding, all
 * converted to pixels. showData then walks the cells of each block using the inherited row, row2,
 * row3 and column counts, filling cells that have an entry and blanking the rest. Each filled cell
 * carries its set and entry as view tags, which the shared click and long-click listeners read
 * back when they notify the listener.
 */
package com.id10000.jdd.frame.xemoji.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.xemoji.utils.XemojiEntity;
import com.id10000.jdd.frame.xemoji.utils.XemojiPage;
import com.id10000.jdd.frame.xemoji.utils.XemojiSetEntity;
import com.id10000.jdd.frame.xemoji.utils.XemojiUtils;

/**
 * 经典xemoji分页
 */

public class ClassicXemojiPage extends XemojiPage {

    /** 默认XemojiItem宽度 */
    public static final int XEMOJI_WIDTH = 35;
    /** 默认XemojiItem高度 */
    public static final int XEMOJI_HEIGHT = 35;
    /** 总行数 */
    public static final int ROW = 1;

    /** 总列数 */
    public static final int COLUMN = 7;

    /**
     * All three sets go to the base constructor, and showData reads them back as xemojiSet,
     * xemojiSet2 and xemojiSet3.
     */
    public ClassicXemojiPage(Context context, XemojiSetEntity xemojiSet, XemojiSetEntity xemojiSet2, XemojiSetEntity xemojiSet3) {
        super(context, xemojiSet,xemojiSet2,xemojiSet3);
    }

    /**
     * 设置 column row 宽度 高度 (px单位)
     * @return int[]
     */
    @Override
    protected int[] getCRWH() {
        // Order matters: column, row, cell width, cell height, giving a 1 × 7 grid of 35dp cells.
        return  new int[] { COLUMN, ROW, XemojiUtils.dpToPx(getContext(), XEMOJI_WIDTH),
                XemojiUtils.dpToPx(getContext(), XEMOJI_HEIGHT) };
    }

    /**
     * 设置内边距 (left top right bottom)px
     * @return int[]
     */
    @Override
    protected int[] getPaddings() {
        // Only top and bottom get padding; left and right stay 0.
        return new int[] { 0, XemojiUtils.dpToPx(getContext(), 15), 0,
                XemojiUtils.dpToPx(getContext(), 15) };
    }

    /**
     * 设置 XemojiContaier 内边距 (left top right bottom)px
     * @return int[]
     */
    @Override
    protected int[] getContainerPaddings() {
        // 5dp above and below each container, nothing at the sides.
        return new int[] { 0, XemojiUtils.dpToPx(getContext(), 5), 0,
                XemojiUtils.dpToPx(getContext(), 5) };
    }

    /**
     * 设置行paddings
     *
     * @return int[]
     */
    @Override
    protected int[] getRowPaddings() {
        // No row paddings are supplied for this page.
        return null;
    }

    /**
     * 获取删除的虚拟Xemoji
     *
     * @return XemojiEntity
     */
    private XemojiEntity getDelEntity() {
        // Returns a blank entity with every field at its default value.
        XemojiEntity xemoji = new XemojiEntity();
        return xemoji;
    }

    /**
     * 显示表情数据
     */
    @Override
    public void showData() {
        /** 每一个Xemoji被点击监听器 */
        View.OnClickListener xemojiOnClickListener = new View.OnClickListener() {

            // Both the set and the entry come from the tags showData put on the tapped container;
            // with no listener set, the tap is ignored.
            @Override
            public void onClick(View v) {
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
                // Returning true consumes the long press, so Android does not also deliver a click
                // for it.
                return true;
            }
        };

        // Cells past this count are blanked, and entries past row * column get no cell; e.g. with
        // row 1 and column 7, an 8th entry is not shown.
        int count = xemojiSet.xemojis.size();

        // 设置具体的显示数据
        for (int i = 0; i < row * column; i++) {
            LinearLayout xemojiContainer = getClassicXemojiContainer(i);
            // A position with no container is skipped.
            if (xemojiContainer != null) {
                if (i < count) // 设置Xemoji显示数据
                {
                    // Each filled cell gets a new ImageView sized by the inherited xemojiWidth and
                    // xemojiHeight; displayXemoji receives the entry together with its index in
                    // the set.
                    ImageView xemojiView = new ImageView(getContext());
                    LinearLayout.LayoutParams xemojiParams = new LinearLayout.LayoutParams(
                            xemojiWidth, xemojiHeight);

                    XemojiUtils.displayXemoji(xemojiView, i,
                            xemojiSet.xemojis.get(i));
                    // The listeners read these tags back on a tap, so they must name the set and
                    // entry this cell shows.
                    xemojiContainer.setTag(R.id.key_xemojiset, xemojiSet);
                    xemojiContainer.setTag(R.id.key_xemoji,
                            xemojiSet.xemojis.get(i));
                    xemojiContainer.setBackgroundResource(R.drawable.iv_face);
                    xemojiContainer.setOnClickListener(xemojiOnClickListener);
                    xemojiContainer
                            .setOnLongClickListener(xemojiOnLongClickListener);
                    xemojiContainer.addView(xemojiView, xemojiParams);
                } else // 多余的格子留空
                {
                    // Clearing views, background and both listeners keeps an empty cell from
                    // showing or reporting an entry left from earlier use.
                    xemojiContainer.removeAllViews();
                    xemojiContainer.setBackgroundResource(0);
                    xemojiContainer.setOnClickListener(null);
                    xemojiContainer.setOnLongClickListener(null);
                }
            }
        }


        // The second set repeats the same fill with its own count, its own row2 rows and
        // getClassicXemojiContainer2, tagging cells with xemojiSet2.
        count = xemojiSet2.xemojis.size();

        // 设置具体的显示数据
        for (int i = 0; i < row2 * column; i++) {
            LinearLayout xemojiContainer = getClassicXemojiContainer2(i);
            if (xemojiContainer != null) {
                if (i < count) // 设置Xemoji显示数据
                {
                    ImageView xemojiView = new ImageView(getContext());
                    LinearLayout.LayoutParams xemojiParams = new LinearLayout.LayoutParams(
                            xemojiWidth, xemojiHeight);

                    XemojiUtils.displayXemoji(xemojiView, i,
                            xemojiSet2.xemojis.get(i));
                    xemojiContainer.setTag(R.id.key_xemojiset, xemojiSet2);
                    xemojiContainer.setTag(R.id.key_xemoji,
                            xemojiSet2.xemojis.get(i));
                    xemojiContainer.setBackgroundResource(R.drawable.iv_face);
                    xemojiContainer.setOnClickListener(xemojiOnClickListener);
                    xemojiContainer
                            .setOnLongClickListener(xemojiOnLongClickListener);
                    xemojiContainer.addView(xemojiView, xemojiParams);
                } else // 多余的格子留空
                {
                    xemojiContainer.removeAllViews();
                    xemojiContainer.setBackgroundResource(0);
                    xemojiContainer.setOnClickListener(null);
                    xemojiContainer.setOnLongClickListener(null);
                }
            }
        }

        // The third set follows the same pattern with row3 and getClassicXemojiContainer3.
        count = xemojiSet3.xemojis.size();

        // 设置具体的显示数据
        for (int i = 0; i < row3 * column; i++) {
            LinearLayout xemojiContainer = getClassicXemojiContainer3(i);
            if (xemojiContainer != null) {
                if (i < count) // 设置Xemoji显示数据
                {
                    ImageView xemojiView = new ImageView(getContext());
                    LinearLayout.LayoutParams xemojiParams = new LinearLayout.LayoutParams(
                            xemojiWidth, xemojiHeight);

                    XemojiUtils.displayXemoji(xemojiView, i,
                            xemojiSet3.xemojis.get(i));
                    xemojiContainer.setTag(R.id.key_xemojiset, xemojiSet3);
                    xemojiContainer.setTag(R.id.key_xemoji,
                            xemojiSet3.xemojis.get(i));
                    xemojiContainer.setBackgroundResource(R.drawable.iv_face);
                    xemojiContainer.setOnClickListener(xemojiOnClickListener);
                    xemojiContainer
                            .setOnLongClickListener(xemojiOnLongClickListener);
                    xemojiContainer.addView(xemojiView, xemojiParams);
                } else // 多余的格子留空
                {
                    xemojiContainer.removeAllViews();
                    xemojiContainer.setBackgroundResource(0);
                    xemojiContainer.setOnClickListener(null);
                    xemojiContainer.setOnLongClickListener(null);
                }
            }
        }

    }

}
