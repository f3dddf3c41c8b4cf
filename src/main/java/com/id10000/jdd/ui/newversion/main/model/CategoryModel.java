/*
 * Serializable category record. Picture, name, id, count, sort and time are all stored as strings;
 * type and status are ints.
 */
package com.id10000.jdd.ui.newversion.main.model;

import java.io.Serializable;

public class CategoryModel implements Serializable {
    public String column_category_pic;
    public String column_category_name;
    public String column_category_id;
    public String put_goods_num;
    public String c_sort;
    public String c_time;
    public int c_type;
    public int c_status;

    /**
     * Selection state kept alongside the record, false until something sets it.
     */
    public boolean isSelect=false;
}
