/*
 * Loads Typefaces from app assets and keeps them in a static map keyed by asset path, so each font
 * that loads successfully is read from assets only once per process.
 */
package com.id10000.jdd.frame.common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.id10000.jdd.PhoneApplication;

import java.util.Hashtable;

public class FontCache {
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    /**
     * Returns null when loading fails; failures are not cached, so the next call tries again.
     */
    public static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);

        if (tf == null) {

            try {

                tf = Typeface.createFromAsset(context.getAssets(), name);

            } catch (Exception e) {

                return null;

            }

            fontCache.put(name, tf);

        }

        return tf;

    }

    /**
     * Applies fonts/Antuan-Regular.ttf to every view passed in.
     */
    public static void setTextFont(TextView ... textViewList){
        Typeface typeface= FontCache.get("fonts/Antuan-Regular.ttf", PhoneApplication.getInstance());
        for(TextView textView:textViewList){
            textView.setTypeface(typeface);
        }
    }

}
