package com.id10000.jdd.udp.result;

/**
 * 开机启动页
 */
public class SplashScreenResult {
    private String pic;
    /**
     * Start and end of the showing period in seconds.
     */
    private long start_time;
    private long end_time;

    public String getPic() {
        return pic;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
