/*
 * Serializable data holder for one task, carried between screens as an intent extra. Apart from
 * the two step lists, it is plain fields with a getter and setter each, and no method checks or
 * converts values. The submit screen reads examples_screenshots and apply_id and changes steps in
 * that list in place. Serializing the model fails at run time if either list holds an element that
 * is not Serializable.
 */
package com.id10000.jdd.ui.newversion.zdd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskInfoModel implements Serializable {

    private long task_id;
    private long gid;
    private String task_name;
    private String task_logo;
    private long total;
    private long submit_time;
    private long finish_num;
    private long cando_num;
    private String target_address;
    private long job_id;
    /**
     * Sent with the name, phone and image paths when the submit screen calls ZddUdp.apply_submit.
     */
    private long apply_id;
    /**
     * Kept next to the string form below; nothing here derives one from the other, so a setter
     * changes only its own field.
     */
    private long left_submit_time;
    private String left_submit_time_str;
    private double reward;
    private String description;
    private String video_url;
    private String live_url;
    /**
     * Stored as a string, while audit_day below is an int; the two are set separately and never
     * linked here.
     */
    private String estimate_audit_day;
    private int audit_day;
    private int state;
    private int audit_state;
    private long audit_time;
    private String audit_remark;
    /**
     * Starts as an empty list, so the getter returns a non-null list unless a setter is given
     * null.
     */
    private List<TaskStepModel> operational_steps = new ArrayList<>();
    /**
     * The submit screen requires a path on every step here before uploading, and it writes picked
     * image paths straight into these elements.
     */
    private List<TaskStepModel> examples_screenshots = new ArrayList<>();

    private int star;

    public long getTask_id() {
        return task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_logo() {
        return task_logo;
    }

    public void setTask_logo(String task_logo) {
        this.task_logo = task_logo;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getFinish_num() {
        return finish_num;
    }

    public void setFinish_num(long finish_num) {
        this.finish_num = finish_num;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getTarget_address() {
        return target_address;
    }

    public void setTarget_address(String target_address) {
        this.target_address = target_address;
    }

    public long getApply_id() {
        return apply_id;
    }

    public void setApply_id(long apply_id) {
        this.apply_id = apply_id;
    }

    public long getLeft_submit_time() {
        return left_submit_time;
    }

    public void setLeft_submit_time(long left_submit_time) {
        this.left_submit_time = left_submit_time;
    }

    public List<TaskStepModel> getOperational_steps() {
        return operational_steps;
    }

    public void setOperational_steps(List<TaskStepModel> operational_steps) {
        this.operational_steps = operational_steps;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in this model.
     */
    public List<TaskStepModel> getExamples_screenshots() {
        return examples_screenshots;
    }

    /**
     * Stores the caller's list reference, so later changes to that list also change this model.
     */
    public void setExamples_screenshots(List<TaskStepModel> examples_screenshots) {
        this.examples_screenshots = examples_screenshots;
    }

    public long getJob_id() {
        return job_id;
    }

    public void setJob_id(long job_id) {
        this.job_id = job_id;
    }

    public int getAudit_day() {
        return audit_day;
    }

    public void setAudit_day(int audit_day) {
        this.audit_day = audit_day;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(int audit_state) {
        this.audit_state = audit_state;
    }

    public long getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(long audit_time) {
        this.audit_time = audit_time;
    }

    public String getAudit_remark() {
        return audit_remark;
    }

    public void setAudit_remark(String audit_remark) {
        this.audit_remark = audit_remark;
    }

    public long getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(long submit_time) {
        this.submit_time = submit_time;
    }

    public String getEstimate_audit_day() {
        return estimate_audit_day;
    }

    public void setEstimate_audit_day(String estimate_audit_day) {
        this.estimate_audit_day = estimate_audit_day;
    }

    public String getLeft_submit_time_str() {
        return left_submit_time_str;
    }

    public void setLeft_submit_time_str(String left_submit_time_str) {
        this.left_submit_time_str = left_submit_time_str;
    }

    public long getCando_num() {
        return cando_num;
    }

    public void setCando_num(long cando_num) {
        this.cando_num = cando_num;
    }
}
