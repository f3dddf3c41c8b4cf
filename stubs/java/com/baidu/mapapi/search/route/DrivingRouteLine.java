// Stand-in for Baidu Map search SDK 7.x (com.baidu.lbsyun:BaiduMapSDK_Search, not served; searches
// run on Baidu's servers with an AK key): one driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine {
    private List<DrivingStep> allStep;
    private RouteNode starting;
    private RouteNode terminal;
    private List<RouteNode> wayPoints;

    public List<DrivingStep> getAllStep() {
        return allStep;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<RouteNode> getWayPoints() {
        return wayPoints;
    }

    public static class DrivingStep {
        private List<LatLng> wayPoints;
        private int[] trafficList;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        public int[] getTrafficList() {
            return trafficList;
        }
    }
}
