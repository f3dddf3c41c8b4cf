package com.id10000.jdd.frame.common;

import com.id10000.jdd.db.model.Gps;

/**
 * 坐标系转换
 */
public class PositionUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Baidu BD-09 to GCJ-02 (used by Gaode, Tencent and Google in China), the inverse of Baidu's
     * offset. For example BD-09 (39.915, 116.404) gives about (39.9087, 116.3976).
     */
    public static Gps bd09_To_Gcj02(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new Gps(z * Math.sin(theta), z * Math.cos(theta));
    }
}
