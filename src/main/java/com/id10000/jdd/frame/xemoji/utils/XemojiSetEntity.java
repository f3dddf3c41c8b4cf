package com.id10000.jdd.frame.xemoji.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情集: its id, name, toolbar icon uri and emojis. Sets are rebuilt from the database, so two
 * set objects are equal when their ids are.
 */
public class XemojiSetEntity {
    private String id;
    private String setname;
    private String uri;
    public List<XemojiEntity> xemojis = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XemojiSetEntity)) {
            return false;
        }
        String otherId = ((XemojiSetEntity) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
