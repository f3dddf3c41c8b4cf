/*
 * Collects request parameters as ordered name/value string pairs that ParamCommon turns into JSON.
 * The list is created on the first add, so queryStringParams stays null until then. Duplicate
 * names are kept in order, and int and long values are stored as their decimal text.
 */
package com.id10000.marketing.frame.jni.util;

import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    public List<Pair<String, String>> queryStringParams;
    public List<Pair<String, String>> bodyParams;
    public Pair<String, File> fileParam;

    public void addQueryStringParameter(String name, String value) {
        if (queryStringParams == null) {
            queryStringParams = new ArrayList<>();
        }
        queryStringParams.add(new Pair<>(name, value));
    }

    public void addQueryStringParameter(String name, int value) {
        if (queryStringParams == null) {
            queryStringParams = new ArrayList<>();
        }
        queryStringParams.add(new Pair<>(name, String.valueOf(value)));
    }

    public void addQueryStringParameter(String name, long value) {
        if (queryStringParams == null) {
            queryStringParams = new ArrayList<>();
        }
        queryStringParams.add(new Pair<>(name, String.valueOf(value)));
    }

}
