/*
 * Adapter that tells the emoji frame how many sets exist, which set each index is, how many pages
 * and which toolbar button each set gets, and which page object shows it. Only index 0 yields a
 * set, the classic one; any other index gives null.
 */
package com.id10000.jdd.frame.xemoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.xemoji.utils.XemojiFrameAdapter;
import com.id10000.jdd.frame.xemoji.utils.XemojiPage;
import com.id10000.jdd.frame.xemoji.utils.XemojiSetEntity;
import com.id10000.jdd.frame.xemoji.utils.XemojiUtils;

public class EmojiAdapter extends XemojiFrameAdapter {
    /**
     * Stays 1 when the constructor without a page count is used.
     */
    private int pageCount = 1;
    private Context context;
    private XemojiPage.XemojiListener listener;

    public EmojiAdapter(Context context,int pagecount,XemojiPage.XemojiListener listener) {
        this.context = context;
        this.pageCount = pagecount;
        this.listener = listener;
    }

    public EmojiAdapter(Context context,XemojiPage.XemojiListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getXemojiSetCount() {
        return pageCount;
    }

    @Override
    public XemojiSetEntity getXemojiSet(int i) {
        switch (i) {
            case 0:
                return XemojiUtils.getClassicSet();
            default:
                break;
        }
        return null;
    }

    @Override
    public int getXemojiPageCount(XemojiSetEntity xemojiSet) {
        // The recent, classic and emoji sets each fit on one page; any other name returns -1.
        if (xemojiSet.getSetname().equals("最近"))
            return 1;
        else if (xemojiSet.getSetname().equals("经典"))
            return 1;
        else if (xemojiSet.getSetname().equals("emoji"))
            return 1;
        return -1;
    }

    @Override
    public int getXemojiSetToolWidth(XemojiSetEntity xemojiSet) {
        // 60dp converted to pixels by screen density, e.g. 120px at density 2.
        return (int) (context.getResources().getDisplayMetrics().density * 60);
    }

    @Override
    public View getXemojiSetToolView(XemojiSetEntity xemojiSet) {
        LinearLayout toolbtn = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.item_toolbtn, null);
        ImageView iv_icon = (ImageView) toolbtn.findViewById(R.id.iv_icon);
        iv_icon.setImageResource(XemojiUtils.getDrawableId(context,
                xemojiSet.getUri()));
        return toolbtn;
    }

    @Override
    public XemojiPage getXemojiPage(XemojiSetEntity xemojiSet,
                                    XemojiPage xemojiPage) {
        if (xemojiSet.getSetname().equals("最近")) {
            // For the recent set, a new page is built when none is passed or the passed page shows
            // another set; in every other case the passed page is returned with the listener
            // attached again.
            if (xemojiPage == null || xemojiPage.xemojiSet != xemojiSet) {
                RecentXemojiPage recent_page = new RecentXemojiPage(context, xemojiSet);
                recent_page.setXemojiListener(listener);
                return recent_page;
            }
        }
        xemojiPage.setXemojiListener(listener);
        return xemojiPage;
    }

    @Override
    public XemojiPage getXemojiPage(XemojiSetEntity xemojiSet, XemojiSetEntity xemojiSet2, XemojiSetEntity xemojiSet3, XemojiPage xemojiPage) {
        // Always builds a new ClassicXemojiPage for the three sets; the passed page is not reused.
        ClassicXemojiPage classic_page = new ClassicXemojiPage(context, xemojiSet,xemojiSet2,xemojiSet3);
        classic_page.setXemojiListener(listener);
        return classic_page;
    }
}
