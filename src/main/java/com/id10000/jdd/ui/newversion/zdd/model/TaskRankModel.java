package com.id10000.jdd.ui.newversion.zdd.model;

/**
 * My own place in a task ranking (PageEntity.me). No field of it is read.
 */
public class TaskRankModel {
}
