package org.solsalin.entity;

/**
 * One message row from msg.sync / msg.record: code 2 system notice, 5 chat; content is the
 * payload as a JSON string; times are in seconds.
 */
public class MessageEntity {
    public int code;
    public String content;
    public long msgid;
    public long version;
    public int read_state;
    public long gid;
    public long guid;
    public String promsgid;
    public long time;
    public long read_time;
    public int state;
}
