/*
 * Lets a ViewPager whose pages run set after set convert between a flat page position and a set
 * plus page-within-set pair. It does this by summing the adapter's page counts for the sets that
 * come before. All three lookups cast the adapter to XemojiFrameAdapter, so an adapter of that
 * type must be set first.
 */
package com.id10000.jdd.frame.xemoji.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class XemojiPager extends ViewPager {

    public XemojiPager(Context context) {
        this(context,null);
    }

    public XemojiPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 选中指定 XemojiSet 的第一页
     * @param set 目标 XemojiSet
     */
    public void setCurrentXemojiSet(XemojiSetEntity set) {
        // i is the first page of the set being visited; with sets of 3 and 2 pages, the second set
        // starts at 3. If no set matches, the current page is left unchanged.
        int i=0;
        XemojiFrameAdapter adapter=(XemojiFrameAdapter) getAdapter();
        for (int s=0;s<adapter.getXemojiSetCount();s++) {
            XemojiSetEntity xemojiSet=adapter.getXemojiSet(s);
            if(xemojiSet.equals(set)) {
                setCurrentItem(i,true);
            }else {
                i+=adapter.getXemojiPageCount(xemojiSet);
            }
        }
    }

    /**
     * 返回当前 item 所属的 XemojiSet
     */
    public XemojiSetEntity getCurrentXemojiSet() {
        int item=getCurrentItem();
        int i=0;
        XemojiFrameAdapter adapter=(XemojiFrameAdapter) getAdapter();
        for (int s=0;s<adapter.getXemojiSetCount();s++){
            XemojiSetEntity xemojiSet=adapter.getXemojiSet(s);
            // Uses the half-open range from i up to i plus the set's page count; with 3 and 2
            // pages, item 4 falls in the second set. The method returns null when the item lies
            // past every set.
            if(item>=i&&item<i+adapter.getXemojiPageCount(xemojiSet)){
                return xemojiSet;
            }else {
                i+=adapter.getXemojiPageCount(xemojiSet);
            }
        }
        return null;
    }

    /**
     * 返回当前 item 在所属 XemojiSetEntity 中的页序号
     */
    public int getCurrentXmojiSetIndex() {
        int item=getCurrentItem();
        int i=0;
        XemojiFrameAdapter adapter=(XemojiFrameAdapter) getAdapter();
        for (int s=0;s<adapter.getXemojiSetCount();s++){
            XemojiSetEntity xemojiSet=adapter.getXemojiSet(s);
            if(item>=i&&item<i+adapter.getXemojiPageCount(xemojiSet)){
                // The offset within the set, so item 4 in that example gives 1; the method returns
                // -1 when no set covers the item.
                return item-i;
            }else {
                i+=adapter.getXemojiPageCount(xemojiSet);
            }
        }
        return -1;
    }
}
