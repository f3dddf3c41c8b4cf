/*
 * Callback pair that receives a profit amount and a list of VideoResult items.
 */
package com.id10000.jdd.listener;

import com.id10000.jdd.udp.result.VideoResult;

import java.util.List;

public interface ProfitListener {
    void success(double profit);
    void setVideo(List<VideoResult> videoResults);
}
