/*
 * Keeps one XemojiPage per emoji set and serves the pages to a ViewPager. generateXemojiPages
 * builds the list lazily on the first getCount and rebuilds it on every notifyDataSetChanged,
 * before the ViewPager queries counts and positions. Subclasses create the pages and describe the
 * sets through the abstract methods. On the initial build, the first page merges the recent,
 * classic and emoji sets taken from XemojiUtils.
 */
package com.id10000.jdd.frame.xemoji.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 表情容器的Adapter层实现
 * 该类集成了所有表情的公用部分， 继承该子类需要实现抽象方法
 */
public abstract class XemojiFrameAdapter extends PagerAdapter {
	
	private ArrayList<XemojiPage> xemojiPages = null;

	protected void generateXemojiPages(){
		// 为每个表情集生成页面，第一页合并最近、经典和emoji表情集
		if (xemojiPages == null) {
			xemojiPages = new ArrayList<XemojiPage>();
			for (int i = 0; i < getXemojiSetCount(); i ++){
				// Index 0 uses the three-set overload with sets from XemojiUtils, not
				// getXemojiSet(0).
				if (i == 0) {
					XemojiSetEntity recentSet = XemojiUtils.getRecentSet();
					XemojiSetEntity classicSet = XemojiUtils.getClassicSet();
					XemojiSetEntity emojiSet = XemojiUtils.getEmojiSet();
					xemojiPages.add(getXemojiPage(recentSet, classicSet, emojiSet, null));
				} else {
					XemojiSetEntity xemojiSet = getXemojiSet(i);
					xemojiPages.add(getXemojiPage(xemojiSet, null));
				}
			}
        } else {
            // On a rebuild, page i is passed back for reuse only when its second or third set
            // equals the new set i. An index past the end of the old list gets a new page.
            ArrayList<XemojiPage> neWxemojiPages = new ArrayList<XemojiPage>();
            for (int i = 0; i < getXemojiSetCount(); i ++) {
                XemojiSetEntity xemojiSet = getXemojiSet(i);
                boolean flag = false;
                if(i<xemojiPages.size()&&xemojiPages.get(i).xemojiSet2!=null&&xemojiPages.get(i).xemojiSet2.equals(xemojiSet)){
                    flag = true;
                }else if(i<xemojiPages.size()&&xemojiPages.get(i).xemojiSet3!=null&&xemojiPages.get(i).xemojiSet3.equals(xemojiSet)){
                    flag = true;
                }
                // On a rebuild every index, 0 included, goes through the single-set overload.
                neWxemojiPages.add(getXemojiPage(xemojiSet, flag ? xemojiPages.get(i) : null));
            }
            xemojiPages = neWxemojiPages;
        }
	}
	
	public abstract XemojiPage getXemojiPage(XemojiSetEntity xemojiSet, XemojiPage oldXemojiPage);
    public abstract XemojiPage getXemojiPage(XemojiSetEntity xemojiRecentSet, XemojiSetEntity xemojiClassicSet, XemojiSetEntity xemojiEmojiSet, XemojiPage oldXemojiPage);
    public abstract int getXemojiPageCount(XemojiSetEntity xemojiSet);
    public abstract int getXemojiSetCount();
	public abstract int getXemojiSetToolWidth(XemojiSetEntity xemojiSet);
	public abstract View getXemojiSetToolView(XemojiSetEntity xemojiSet);
	public abstract XemojiSetEntity getXemojiSet(int index);

	@Override
	public int getCount() {
		if (xemojiPages==null){
			generateXemojiPages();
		}
		// instantiateItem reads xemojiPages directly, so it relies on this lazy build having
		// already run.
		return xemojiPages.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is itself the view, so identity decides the match.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		XemojiPage xemojiPageView = xemojiPages.get(position);
		// showData runs before the page is attached and hideData runs when it is removed, pairing
		// the two for each visible page.
		xemojiPageView.showData();
		container.addView(xemojiPageView);
		return xemojiPageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		XemojiPage pageView = (XemojiPage)object;
		pageView.hideData();
		container.removeView(pageView);
	}

	@Override
	public int getItemPosition(Object object) {
        // A page still in the rebuilt list reports its new index; a page that is gone returns
        // POSITION_NONE so the ViewPager removes it.
        if(xemojiPages!=null&&xemojiPages.indexOf(object)>=0){
            return xemojiPages.indexOf(object);
        }
        return POSITION_NONE;
    }
	
	
	@Override
    public void notifyDataSetChanged() {
    	// Pages are regenerated before super, so the ViewPager sees the new list when it rechecks
    	// counts and positions.
    	generateXemojiPages();
        super.notifyDataSetChanged();
    }
}
