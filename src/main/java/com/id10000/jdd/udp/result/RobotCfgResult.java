/*
 * Bundles an int flag, a maximum count and five typed lists of entries, all private and reached
 * through getter and setter pairs. The lists are created empty, so a fresh instance returns empty
 * lists rather than null until a setter replaces them.
 */
package com.id10000.jdd.udp.result;

import java.util.ArrayList;
import java.util.List;

public class RobotCfgResult {

    private int is_show;// '0 未开通好玩 1 已开通好玩',
    /**
     * group_helper_max is stored apart from group_helper, and setGroup_helper does not enforce it,
     * so a list longer than this limit is accepted as is.
     */
    private int group_helper_max; // 群助手最大添加数量

    private List<WechatResult> wechat = new ArrayList<>();
    /**
     * public_code and mini_app share the ScanCodeResult type, so each entry in either list carries
     * only a nick_name and a qrcode.
     */
    private List<ScanCodeResult> public_code = new ArrayList<>();
    private List<ScanCodeResult> mini_app = new ArrayList<>();
    private List<FriendCircleResult> friend_circle = new ArrayList<>();
    private List<GroupHelperResult> group_helper = new ArrayList<>();

    public List<WechatResult> getWechat() {
        return wechat;
    }

    public void setWechat(List<WechatResult> wechat) {
        this.wechat = wechat;
    }

    public List<ScanCodeResult> getPublic_code() {
        return public_code;
    }

    public void setPublic_code(List<ScanCodeResult> public_code) {
        this.public_code = public_code;
    }

    public List<ScanCodeResult> getMini_app() {
        return mini_app;
    }

    public void setMini_app(List<ScanCodeResult> mini_app) {
        this.mini_app = mini_app;
    }

    public List<FriendCircleResult> getFriend_circle() {
        return friend_circle;
    }

    public void setFriend_circle(List<FriendCircleResult> friend_circle) {
        this.friend_circle = friend_circle;
    }

    public List<GroupHelperResult> getGroup_helper() {
        return group_helper;
    }

    public void setGroup_helper(List<GroupHelperResult> group_helper) {
        this.group_helper = group_helper;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getGroup_helper_max() {
        return group_helper_max;
    }

    public void setGroup_helper_max(int group_helper_max) {
        this.group_helper_max = group_helper_max;
    }
}
