/*
 * A clickable text span that opens WebActivity on its URL, optionally passing a title.
 */
package com.id10000.jdd.frame.common;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.id10000.jdd.ui.WebActivity;

public class MyURLSpan extends ClickableSpan {

    private String url;
    private Context context;
    private int leftText;
    private int contentText;
    @SuppressWarnings("unused")
    private int fid = 0;

    public MyURLSpan(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public MyURLSpan(String url, Context context, int leftText, int contentText) {
        this.url = url;
        this.context = context;
        this.leftText = leftText;
        this.contentText = contentText;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("url", url);
        // contentText is a string resource id resolved at click time; 0, the value left by the
        // two-argument constructor, means no title extra is added.
        if (contentText > 0) {
            String title = context.getResources().getString(contentText);
            intent.putExtra("contentText", title);
        }
        context.startActivity(intent);
    }
}
