package com.id10000.jdd.udp.result;

/**
 * Token实体
 */
public class AccessTokenResult {
    /**
     * {
     * "session_secret": "<SESSION_SECRET>",
     * "expires_in": 2592000,
     * "scope": "public",
     * "session_key": "<SESSION_KEY>",
     * "access_token": "<ACCESS_TOKEN>"
     * }
     */

    public String session_secret;
    /**
     * expires_in is a String, although the sample sends a number. Parse it before any time
     * arithmetic.
     */
    public String expires_in;
    public String scope;
    public String session_key;
    public String access_token;
    public String refresh_token;
}
