package org.solsalin.entity;

import java.util.List;

/**
 * One page of msg.sync: clear 1 drops local chat rows, end 0 means fetch again with repull.
 */
public class MsgListEntity {
    public int clear;
    public int end;
    public String repull;
    public List<MessageEntity> list;
}
