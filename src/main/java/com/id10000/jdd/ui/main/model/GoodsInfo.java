/*
 * Plain data holder for one goods item: prices, coupon and commission amounts, category, shop and
 * seller details, image and link fields. Each private field is reached only through its getter and
 * setter, which store and return values as given with no checks or copying; type, urlLink,
 * isDismiss and isShowDialog are public and can also be set directly.
 */
package com.id10000.jdd.ui.main.model;

import com.id10000.jdd.udp.result.RangeBuyEntity;
import com.id10000.jdd.udp.result.RateCfgEntity;
import com.id10000.jdd.ui.newversion.main.model.Seller;
import com.id10000.jdd.ui.newversion.main.model.ShopUrlModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Serializable means Java serialization of an instance also serializes the Seller,
 * ShopUrlModel, RateCfgEntity and RangeBuyEntity objects it references, and throws
 * NotSerializableException if any non-null one of them is not serializable.
 */
public class GoodsInfo implements Serializable {
    /**
     * Public with no accessor, so callers read and write it directly; like every int and double
     * field here it is 0 until set.
     */
    public int type;
    /**
     * The item id is kept as a String rather than a number, so compare it with equals, not ==.
     */
    private String num_iid;
    /**
     * Money amounts in this class are doubles, so sums like 0.1 + 0.2 give 0.30000000000000004;
     * round before showing or comparing them.
     */
    private double price;
    private String title;
    private String thumb_pic_url;
    private String pic_url;
    private double zk_price;
    private double max_commission_price;//最高佣金
    private double coupon_price;
    /**
     * A long, unlike the int fields, so ids above 2147483647 still fit.
     */
    private long high_id;
    private String type_name;
    private String url;
    private int up_url;
    /**
     * The sold count is stored as text, so numeric sorting or arithmetic needs parsing first.
     */
    private String volume;/** 已售数 **/
    private int user_type;/** 店铺类型 **/
    private String category; /** 主分类ID **/
    private String c_id;     /** 分类ID **/
    private String goods_name;
    private String goods_pic;
    private int status;
    private String c_category; /** 分类 **/
    private int c_sort;
    private String small_images;
    /**
     * Reference fields such as this one and seller stay null until a setter fills them, and their
     * getters pass that null on.
     */
    private ShopUrlModel url_list;
    private Seller seller;       /** 卖家信息 **/
    private String goods_desc;
    private String shop_title; /** 卖家店铺名称 **/

    private int asyncCommissionTag; //是否需要异步获取佣金数据 1：是
    private long share_num ;//分享数量
    private String comment;
    private int is_bargain;
    private double coupon_start_fee;
    private int coupon_remain_count;
    /**
     * Public and also reachable through getUrlLink and setUrlLink, so both paths change the same
     * value.
     */
    public String urlLink;
    private double commission_rate;
    private String source_url;
    private double commission_group_rate;
    private double compensate_price;
    private double max_group_commission_price;
    private String log_id;
    private int direct_buy_status;

    private RateCfgEntity none_rate_cfg;
    /**
     * Unlike goodsDetail this list has no initial value, so getCompensate_cfg returns null until
     * setCompensate_cfg is called.
     */
    private List<RangeBuyEntity> compensate_cfg;
    /**
     * Starts as an empty list, so getGoodsDetail returns a non-null list unless setGoodsDetail is
     * given null.
     */
    private List<String> goodsDetail = new ArrayList<>();

    /**
     * Plain public flags with no accessors: isDismiss starts false and isShowDialog starts true,
     * and nothing in this class changes them.
     */
    public boolean isDismiss = false;
    public boolean isShowDialog = true;

    public String getNum_iid() {
        return num_iid;
    }

    /**
     * Stores the given id with no null or format check.
     */
    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb_pic_url() {
        return thumb_pic_url;
    }

    public void setThumb_pic_url(String thumb_pic_url) {
        this.thumb_pic_url = thumb_pic_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public double getZk_price() {
        return zk_price;
    }

    public void setZk_price(double zk_price) {
        this.zk_price = zk_price;
    }

    public double getMax_commission_price() {
        return max_commission_price;
    }

    public void setMax_commission_price(double max_commission_price) {
        this.max_commission_price = max_commission_price;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(double coupon_price) {
        this.coupon_price = coupon_price;
    }

    public long getHigh_id() {
        return high_id;
    }

    public void setHigh_id(long high_id) {
        this.high_id = high_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns an int, not a link; the url text itself comes from getUrl.
     */
    public int getUp_url() {
        return up_url;
    }

    public void setUp_url(int up_url) {
        this.up_url = up_url;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getC_category() {
        return c_category;
    }

    public void setC_category(String c_category) {
        this.c_category = c_category;
    }

    public int getC_sort() {
        return c_sort;
    }

    public void setC_sort(int c_sort) {
        this.c_sort = c_sort;
    }

    public String getSmall_images() {
        return small_images;
    }

    public void setSmall_images(String small_images) {
        this.small_images = small_images;
    }

    /**
     * Returns the stored ShopUrlModel reference itself, so changes made through it show up in this
     * item.
     */
    public ShopUrlModel getUrl_list() {
        return url_list;
    }

    public void setUrl_list(ShopUrlModel url_list) {
        this.url_list = url_list;
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public int getAsyncCommissionTag() {
        return asyncCommissionTag;
    }

    /**
     * Any int is stored as given; the field note names 1 as the value that asks for async
     * fetching.
     */
    public void setAsyncCommissionTag(int asyncCommissionTag) {
        this.asyncCommissionTag = asyncCommissionTag;
    }

    /**
     * Returns a long, so narrowing it to int for display would wrap counts above 2147483647.
     */
    public long getShare_num() {
        return share_num;
    }

    public void setShare_num(long share_num) {
        this.share_num = share_num;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIs_bargain() {
        return is_bargain;
    }

    public void setIs_bargain(int is_bargain) {
        this.is_bargain = is_bargain;
    }

    public double getCoupon_start_fee() {
        return coupon_start_fee;
    }

    public void setCoupon_start_fee(double coupon_start_fee) {
        this.coupon_start_fee = coupon_start_fee;
    }

    public int getCoupon_remain_count() {
        return coupon_remain_count;
    }

    /**
     * No lower bound is enforced, so a negative count is stored as given.
     */
    public void setCoupon_remain_count(int coupon_remain_count) {
        this.coupon_remain_count = coupon_remain_count;
    }

    public double getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(double commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public double getCommission_group_rate() {
        return commission_group_rate;
    }

    public void setCommission_group_rate(double commission_group_rate) {
        this.commission_group_rate = commission_group_rate;
    }

    public double getCompensate_price() {
        return compensate_price;
    }

    public void setCompensate_price(double compensate_price) {
        this.compensate_price = compensate_price;
    }

    public double getMax_group_commission_price() {
        return max_group_commission_price;
    }

    public void setMax_group_commission_price(double max_group_commission_price) {
        this.max_group_commission_price = max_group_commission_price;
    }

    public int getDirect_buy_status() {
        return direct_buy_status;
    }

    public void setDirect_buy_status(int direct_buy_status) {
        this.direct_buy_status = direct_buy_status;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public RateCfgEntity getNone_rate_cfg() {
        return none_rate_cfg;
    }

    public void setNone_rate_cfg(RateCfgEntity none_rate_cfg) {
        this.none_rate_cfg = none_rate_cfg;
    }

    /**
     * Returns the stored list itself, not a copy; adding or removing entries through it changes
     * this item.
     */
    public List<RangeBuyEntity> getCompensate_cfg() {
        return compensate_cfg;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setCompensate_cfg(List<RangeBuyEntity> compensate_cfg) {
        this.compensate_cfg = compensate_cfg;
    }

    /**
     * Returns the public urlLink field, which other code may also assign directly.
     */
    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    /**
     * Returns the live list: adding to it changes this item, and it is the same list across calls
     * until setGoodsDetail replaces it.
     */
    public List<String> getGoodsDetail() {
        return goodsDetail;
    }

    /**
     * Replaces the list reference outright; passing null drops the initial empty list, after which
     * getGoodsDetail returns null.
     */
    public void setGoodsDetail(List<String> goodsDetail) {
        this.goodsDetail = goodsDetail;
    }
}
