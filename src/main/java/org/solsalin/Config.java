package org.solsalin;

/**
 * Settings shared by ReqClient and IMClient: project name, server address (host:port from the
 * env string resource), the session cookie, the account uid and the user agent.
 */
public class Config {
    private static String project = "";
    private static String env = "";
    private static String cookie = "";
    private static long uid;
    private static String userAgent = "";

    public static void setProject(String project) {
        Config.project = project;
    }

    public static String getProject() {
        return project;
    }

    public static void setEnv(String env) {
        Config.env = env;
    }

    public static String getEnv() {
        return env;
    }

    /**
     * e.g. "session_id=abc"; "session_id=" while logged out.
     */
    public static void setCookie(String cookie) {
        Config.cookie = cookie;
    }

    public static String getCookie() {
        return cookie;
    }

    public static void setUid(long uid) {
        Config.uid = uid;
    }

    public static long getUid() {
        return uid;
    }

    public static void setUserAgent(String userAgent) {
        Config.userAgent = userAgent;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * http://host:port plus path; env may already carry a scheme.
     */
    static String url(String path) {
        return (env.startsWith("http") ? env : "http://" + env) + path;
    }
}
