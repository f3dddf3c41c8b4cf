package com.id10000.jdd.udp.result;

import java.io.Serializable;

/**
 * 发货中状态json
 */
public class StateInfoResult implements Serializable {
    /**
     * "state_name": 状态名称，
     * "allow_post": 是否可以发货 0 不行 1 可以，
     * "surplus_time" 剩余时间  -1 无剩余时间 0 已结束 ,
     * "sub_name": 状态描述,
     * "color": "FE8f29"
     */

    public String state_name;
    /**
     * An unset value reads as 0, meaning posting is not allowed.
     */
    public int allow_post;
    public long surplus_time;
    public String sub_name;
    /**
     * The sample value has no leading '#'.
     */
    public String color;
}
