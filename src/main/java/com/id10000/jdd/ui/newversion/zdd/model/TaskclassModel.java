/*
 * Plain holder pairing a numeric task_gid with a gname string; it has only a getter and a setter
 * for each.
 */
package com.id10000.jdd.ui.newversion.zdd.model;

public class TaskclassModel {

    private long task_gid;
    private String gname;

    public long getTask_gid() {
        return task_gid;
    }

    public void setTask_gid(long task_gid) {
        this.task_gid = task_gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }
}
