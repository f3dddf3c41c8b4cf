package com.id10000.jdd.udp.entity;

/**
 * One entry of the stored app_video list (StringUtils.oPenAppVideo). No field of it is read.
 */
public class AppVideoEntity {
}
