package com.id10000.jdd.udp.result;

/**
 * A friend-circle entry of the robot configuration (RobotCfgResult.friend_circle). No field of it
 * is read.
 */
public class FriendCircleResult {
}
