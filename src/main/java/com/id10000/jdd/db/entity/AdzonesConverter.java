/*
 * Converts a map of AdzonesInfo to a greenDAO column and back. Each entry is stored as key=JSON
 * followed by ";", and on read a splitter ignores ";" inside JSON strings. A null map and a null
 * column map to each other, and each value is written and read with Gson.
 */
package com.id10000.jdd.db.entity;

import com.google.gson.Gson;
import com.id10000.jdd.ui.newversion.user.model.AdzonesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AdzonesConverter implements PropertyConverter<Map<String, AdzonesInfo>, String> {

    @Override
    public Map<String, AdzonesInfo> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null ;
        } else {
            // splitItems drops a trailing empty item, so the final ";" adds no empty item.
            List<String> itemStrs = splitItems(databaseValue) ;
            Map<String, AdzonesInfo> map = new HashMap<>() ;
            for(String item : itemStrs) {
                // The limit of 2 splits only at the first "=", so k={"a":"b=c"} gives "k" and the
                // whole JSON.
                String[] strs = item.split("=", 2) ;
                // an empty map is stored as "", which yields one empty item
                if (strs.length < 2) {
                    continue ;
                }
                // A stored "null" value reads back as a null map entry, matching what Gson writes
                // for a null value.
                map.put(strs[0], new Gson().fromJson(strs[1], AdzonesInfo.class)) ;
            }

            return map ;
        }

    }

    @Override
    public String convertToDatabaseValue(Map<String, AdzonesInfo> entityProperty) {
        if(entityProperty == null) {
            return null ;
        } else {
            StringBuilder sb = new StringBuilder() ;
            Iterator<String> it = entityProperty.keySet().iterator() ;
            while (it.hasNext()) {
                String key = it.next() ;
                // Keys are written without escaping, so an entry reads back under the same key
                // only when the key holds neither "=" nor ";".
                sb.append(key).append("=");
                AdzonesInfo adzonesInfo = entityProperty.get(key) ;
                sb.append(new Gson().toJson(adzonesInfo)) ;
                sb.append(";") ;
            }

            return sb.toString() ;
        }
    }

    /**
     * Scans once and ends an item at each ";" outside a JSON string. The first "=" of an item
     * marks the start of its JSON, quotes then open and close strings, and a backslash skips the
     * next character. For a={"n":"x;y"};b={} the ";" in "x;y" is ignored, giving a={"n":"x;y"} and
     * b={}.
     */
    private static List<String> splitItems(String value) {
        List<String> items = new ArrayList<>() ;
        boolean inJson = false, inString = false, escaped = false ;
        int start = 0 ;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i) ;
            if (escaped) {
                escaped = false ;
            } else if (inString) {
                if (c == '\\') {
                    escaped = true ;
                } else if (c == '"') {
                    inString = false ;
                }
            } else if (c == '"' && inJson) {
                inString = true ;
            } else if (c == '=') {
                inJson = true ;
            } else if (c == ';') {
                items.add(value.substring(start, i)) ;
                start = i + 1 ;
                inJson = false ;
            }
        }
        // Text after the last ";" becomes a final item. Empty input returns an empty list.
        if (start < value.length()) {
            items.add(value.substring(start)) ;
        }
        return items ;
    }
}
