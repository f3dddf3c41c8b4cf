package com.id10000.jdd.udp.result;

/**
 * A WeChat entry of the robot configuration (RobotCfgResult.wechat). No field of it is read.
 */
public class WechatResult {
}
