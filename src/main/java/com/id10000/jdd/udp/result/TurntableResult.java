/*
 * Holds the turntable response: the current receive_id with its amounts, two receive lists, an
 * optional TurntableCircleResult and several scalars.
 */
package com.id10000.jdd.udp.result;

import java.util.ArrayList;
import java.util.List;

public class TurntableResult {
    public long receive_id;
    public double target_amount;
    public double completed;
    /**
     * Both lists start empty rather than null, while turntable stays null until set.
     */
    public List<TurntableReceiveResult> receive_list = new ArrayList<TurntableReceiveResult>();
    public List<TurntableReceiveResult> qualification = new ArrayList<TurntableReceiveResult>();
    public TurntableCircleResult turntable;
    public int dis_type;
    public String hour_limit;
    public int delay;
    public String jump_url;
    public long act_id;
}
