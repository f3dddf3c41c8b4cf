package com.id10000.marketing.frame.jni.entity;

/**
 * One message from the SDK: the command, its routing value ("state,guid,type,..." for
 * requests) and the body text.
 */
public class MsgRecieve {
    public int cmd;
    public String val;
    public String strParam;
}
