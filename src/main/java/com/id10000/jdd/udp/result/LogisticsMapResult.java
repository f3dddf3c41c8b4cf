/*
 * Route points for the map: start and end places plus intermediate places, each with a city, a
 * keyword and an int type. The list starts empty, while start and end start null.
 */
package com.id10000.jdd.udp.result;

import java.util.ArrayList;
import java.util.List;

public class LogisticsMapResult {
    /**
     * start : {"city":"北京","keyword":"丰台区-北京市丰台区科技园北京分拨中心","type":1}
     * list : [{"city":"北京","keyword":"房山区","type":0},{"city":"北京","keyword":"房山区","type":0},{"city":"天津","keyword":"蓟州区","type":0}]
     */
    public MapInfoResult start;
    public MapInfoResult end;
    public List<MapInfoResult> list = new ArrayList<>();
}
