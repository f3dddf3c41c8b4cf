/*
 * Stores one named setting as a greenDAO row, with separate text and number columns that are read
 * and written independently.
 */
package com.id10000.jdd.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One stored setting. A key can hold a number (num) and a string (value) in the same row.
 */
@Entity
public class ValueEntity {
    @Id(autoincrement = true)
    private Long id;
    /**
     * Carries no unique annotation, so greenDAO adds no unique index and two rows may hold the
     * same key; only id identifies a row.
     */
    private String key;
    private String value;
    /**
     * Primitive long, so a row saved without a number holds 0, which cannot be told apart from a
     * stored 0.
     */
    private long num;

    public ValueEntity(Long id, String key, String value, long num) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.num = num;
    }

    public ValueEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getNum() {
        return this.num;
    }

    public void setNum(long num) {
        this.num = num;
    }
}
