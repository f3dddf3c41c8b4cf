/*
 * Serializable top-level category with the same fields as CategoryChildResult, plus a child list
 * that is empty at construction and extra id and name strings.
 */
package com.id10000.jdd.udp.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品父级类别实体
 */
public class CategoryResult implements Serializable {
    public String t_id;
    public String t_title;
    public String parent_id;
    public String tbk_ids;
    public String t_sort;
    public int state;
    public List<CategoryChildResult> child = new ArrayList<>();
    public String pic;

    public String id;
    public String name;
}
