/*
 * Builds SpannableStrings in which one style covers the whole text. The styles are a borderless
 * link that opens WebActivity with a url extra, a parsed colour plus a dip-based font size, the
 * size alone, or colour plus bold. Every span runs from 0 to the text length with
 * SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the start takes the style while text appended at
 * the end does not.
 */
package com.id10000.jdd.frame.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.id10000.jdd.R;
import com.id10000.jdd.ui.WebActivity;

public class ClickableSpanUtils {
    /**
     * The click starts WebActivity through the given context with the url under the "url" extra.
     * Clicks reach onClick only when the TextView showing the string has a movement method such as
     * LinkMovementMethod.
     */
    public static SpannableString getCourseSpannable(Context context, String text, String url) {
        SpannableString spanString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(context, WebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link colour comes from text_link_color, and the default underline is switched
                // off.
                ds.setColor(context.getResources().getColor(R.color.text_link_color));
                ds.setUnderlineText(false);
            }
        };
        spanString.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * colorStr goes through Color.parseColor, which accepts forms such as "#FF0000" or "red" and
     * throws IllegalArgumentException for anything else. textSize is in dp and is converted by
     * DensityUtil.dip2px, because AbsoluteSizeSpan is given pixels here.
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context, int textSize, String colorStr, String text){
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan totalPriceColor =
                new ForegroundColorSpan(Color.parseColor(colorStr));
        spanString.setSpan(totalPriceColor, 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan totalPriceSize = new AbsoluteSizeSpan(DensityUtil.dip2px(context, textSize));
        spanString.setSpan(totalPriceSize, 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Same dp-to-pixel sizing as the overload above, without a colour span.
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context, int textSize, String text){
        SpannableString spanString = new SpannableString(text);
        AbsoluteSizeSpan totalPriceSize = new AbsoluteSizeSpan(DensityUtil.dip2px(context, textSize));
        spanString.setSpan(totalPriceSize, 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Applies the parsed colour and a bold StyleSpan over the whole text; the size is left to the
     * TextView.
     */
    public static SpannableString getSpannableStringByColorAndBold(String colorStr, String text){
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan totalPriceColor =
                new ForegroundColorSpan(Color.parseColor(colorStr));
        spanString.setSpan(totalPriceColor, 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(bold, 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
