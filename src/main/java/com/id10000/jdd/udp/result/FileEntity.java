package com.id10000.jdd.udp.result;

/**
 * One file to upload: its key (guid) and local path, and the address the server gave it.
 */
public class FileEntity {
    private long guid;
    private String localpath;
    private String netpath;

    public long getGuid() {
        return guid;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setNetpath(String netpath) {
        this.netpath = netpath;
    }
}
