package com.id10000.jdd.db.model;

/**
 * An in-app jump target: page names the screen (e.g. "jdd://webview"), key1 and key2 its arguments.
 */
public class JumpEntity {
    public String page;
    public String key1;
    public String key2;
}
