/*
 * Holds one receive record with user details, completed against target_amount, an int state and a
 * long receive_time, and nothing ties completed to the target.
 */
package com.id10000.jdd.udp.result;

public class TurntableReceiveResult {
    public long uid;
    public String nickname;
    public String avatarurl;
    public long receive_id;
    public double completed;
    public int state;
    public double target_amount;
    public long receive_time;
}
