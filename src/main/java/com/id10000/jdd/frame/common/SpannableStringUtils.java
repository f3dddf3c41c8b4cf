/*
 * Builds a SpannableString whose whole text gets one foreground color and one absolute text size,
 * given in dp and converted to pixels with DensityUtil.dip2px, and optionally bold. The color
 * string is parsed by Color.parseColor, which throws IllegalArgumentException for a value it
 * cannot read, such as "45d56c" without the '#'.
 */
package com.id10000.jdd.frame.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpannableStringUtils {
    /**
     * 根据字体大小和颜色获取可变字体
     *
     * @param size     大小
     * @param color    颜色 例如 #45d56c
     * @param content  内容
     */

    public static SpannableString getSpannableStringBySizeAndColor(Context context,int size,String color,String content){

        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
        // INCLUSIVE_EXCLUSIVE makes text later inserted at the start take this color, while text
        // appended at the end does not.
        spannableString.setSpan(foregroundColorSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size is read as pixels, so a size of 14 is first converted from 14 dp for the screen
        // density.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(context,size));
        spannableString.setSpan(absoluteSizeSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 根据字体大小和颜色获取可变字体，可选加粗
     *
     * @param isBold  是否加粗
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context,int size,String color,String content,boolean isBold){

        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
        spannableString.setSpan(foregroundColorSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(context,size));
        spannableString.setSpan(absoluteSizeSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Bold is added last, over the same range as the color and size spans, but as
        // EXCLUSIVE_EXCLUSIVE, so text inserted at either end is not bold.
        if(isBold){
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan,0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
