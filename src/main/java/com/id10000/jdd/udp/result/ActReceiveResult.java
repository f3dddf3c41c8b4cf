package com.id10000.jdd.udp.result;

public class ActReceiveResult {
    public long receive_id;
    public double target_amount;//目标金额
    public double completed;//已完成金额
    /**
     * Only 0 and 1 are listed for state.
     */
    public int state;//领取状态 0-待领取 1-已提现
    public long deadline;//失效时间
    /**
     * cur_time arrives with deadline in the same response.
     */
    public long cur_time;//当前时间
    public double inviter_comminssion;//分享用户返利
    public ActReceiveInfoResult next_reward_info;//拼红包信息

}
