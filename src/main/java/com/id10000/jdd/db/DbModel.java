/*
 * Holds one row's column values in a HashMap and converts them on read. The numeric getters read
 * empty and "null" text as zero.
 */
package com.id10000.jdd.db;

import com.id10000.jdd.frame.common.StringUtils;

import java.util.HashMap;

public class DbModel {
	private HashMap<String, Object> dataMap = new HashMap<String, Object>();

	/**
	 * 获得列值
	 */
	public Object get(String columnName) {
		return dataMap.get(columnName);
	}

	/**
	 * An empty column name gives "". A name not in the map gives the text "null", because
	 * String.valueOf receives a null Object.
	 */
	public String getString(String columnName) {
		if (StringUtils.isNotEmpty(columnName)) {
			return String.valueOf(get(columnName));
		} else {
			return "";
		}
	}
	
	public int getInt(String columnName) {
		// Stored "" and "null" both return 0. "42" returns 42, but "4.2" or "abc" throws
		// NumberFormatException.
		if(StringUtils.isNotEmpty(getString(columnName)) && !"null".equals(getString(columnName))) {
			return Integer.valueOf(getString(columnName));
		} else {
			return 0;
		}
	}
	
	public boolean getBoolean(String columnName) {
		// Only "true", in any case, gives true; "1", "" and "null" give false.
		return Boolean.valueOf(getString(columnName));
	}

	public double getDouble(String columnName){
		if(StringUtils.isNotEmpty(getString(columnName)) && !"null".equals(getString(columnName))) {
			return Double.valueOf(getString(columnName));
		} else {
			return 0;
		}
	}

	public float getFloat(String columnName){
		if(StringUtils.isNotEmpty(getString(columnName)) && !"null".equals(getString(columnName))) {
			return Float.valueOf(getString(columnName));
		} else {
			return 0;
		}
	}
	
	public long getLong(String columnName){
		if(StringUtils.isNotEmpty(getString(columnName)) && !"null".equals(getString(columnName))) {
			return Long.valueOf(getString(columnName));
		} else {
			return 0;
		}
	}
	
	/**
	 * 设置列值
	 */
	public void set(String key, Object value) {
		// Null is stored as "", so getString returns "" for it and the numeric getters return 0.
		if(value == null){
			dataMap.put(key, "") ;
		}else{
			dataMap.put(key, value);
		}
		
	}

	public HashMap<String, Object> getDataMap() {
		return dataMap;
	}

}
