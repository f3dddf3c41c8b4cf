/*
 * Serializable subcategory record in which every field except the int state is a String, including
 * the ids and the sort key.
 */
package com.id10000.jdd.udp.result;

import java.io.Serializable;

/**
 * 商品子类别实体
 */
public class CategoryChildResult implements Serializable {
    public String t_id;
    public String t_title;
    public String parent_id;
    public String tbk_ids;
    public String t_sort;
    public int state;
    public String pic;
}
