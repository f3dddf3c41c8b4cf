package org.solsalin.entity;

/**
 * One file to upload: its key (guid), local path, the address the server gave it and the upload
 * percent.
 */
public class FileEntity {
    private long guid;
    private String localpath;
    private String netpath;
    private int progress;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public String getNetpath() {
        return netpath;
    }

    public void setNetpath(String netpath) {
        this.netpath = netpath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
