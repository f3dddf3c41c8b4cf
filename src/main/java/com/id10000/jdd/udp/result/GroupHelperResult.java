package com.id10000.jdd.udp.result;

/**
 * A group-helper entry of the robot configuration (RobotCfgResult.group_helper). No field of it
 * is read.
 */
public class GroupHelperResult {
}
