package com.id10000.jdd.udp.result;

import java.util.List;

/**
 * Share texts of a bargain: several titles, one of which is picked at random, and one content,
 * picture and link.
 */
public class ShareInfoResult {
    private List<String> title;
    private String content;
    private String pic_url;
    private String share_url;

    public List<String> getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getShare_url() {
        return share_url;
    }
}
