/*
 * Serializable holder for one team member, with each field filled by its setter and read by its
 * getter, so the whole object can ride in an Intent extra; uid is only written here.
 */
package com.id10000.jdd.ui.main.model;

import java.io.Serializable;

/**
 * One member of my team. Passed to the member screen as the "info" extra.
 */
public class InviteNexus implements Serializable {
    private String team_id;
    private long uid;
    /**
     * Milliseconds; TeamUdp scales the server's seconds.
     */
    private long date;
    /**
     * remark_name and phone stay null until set, while the long fields start at 0.
     */
    private String remark_name;
    private String phone;
    private long pull_num;

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getPull_num() {
        return pull_num;
    }

    public void setPull_num(long pull_num) {
        this.pull_num = pull_num;
    }
}
