package com.id10000.jdd.ui.team.model;

import com.id10000.jdd.frame.ui.tag.TagItem;

import java.io.Serializable;
import java.util.List;

public class TeamUser implements Serializable {
    public TeamUser.TeamUserInfo team_user_info;//当前用户所在团队用户数据
    public List<TagItem> tags_info;//标签
    /**
     * A non-static inner class: each instance holds its enclosing TeamUser, and serializing it
     * serializes that TeamUser too.
     */
    public class TeamUserInfo implements Serializable {
        public String remark;//用户团队备注
        public String remark_phone;//用户团队备注手机号
        public String remark_name;//用户团队备注名称
        public String pull_num;//总拉新数
        public int is_show_profit;//是否展示每天的拉新情况
        public String recently_opened;//最近开单
        public String recently_placed_order;//最近下单
        public String first_landing;//第一次登陆时间
        public String ctime;//最近拉新时间
        public String profit_for_me;//给我贡献的团队收益
        public String tags;//标签
        public int binded;//是否已绑定手机 1已 0否
        public int is_tbk_cart;//是否是大淘客购物车用户（未授权）
    }
}
