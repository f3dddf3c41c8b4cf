package com.id10000.jdd.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Kept only so its table stays in the schema; nothing reads or writes its rows.
 */
@Entity
public class GroupNameAddEntity {
    @Id(autoincrement = true)
    private Long id;

    public GroupNameAddEntity(Long id) {
        this.id = id;
    }

    public GroupNameAddEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
