package com.id10000.jdd.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class ShopCar {
    @Id
    private Long id = null;
    /**
     * 购物车中宝贝商品id
     */
    private String num_iid;
    /**
     * 购物车中的宝贝价格
     */
    private double price;
    /**
     * 宝贝标题
     */
    private String title;
    /**
     * 小图
     */
    private String thumb_pic_url;
    /**
     * 大图
     */
    private String pic_url;
    /**
     * 商品原价
     */
    private double zk_price;

    private double max_commission_price;
    /**
     * 优惠券价格
     */
    private double coupon_price;
    private long high_id;
    private String url;
    private int up_url;
    /**
     * 购物车中宝贝的销量
     */
    private long volume;
    private int user_type;
    /**
     * 类目标示
     */
    private String category;

    private int asyncCommissionTag;
    /**
     * 商家名称
     */
    private String shop_title;

    private long uid;
    private String get_link;
    private int isTbk;
    /**
     * 需要同步时间
     */
    private long asyncTime;
    /**
     * 口令生成时间
     */
    private long link_time;

    private double max_commission_rate;
    /**
     * 优惠券结束时间
     */
    private long coupon_end_time;

    @Transient
    private int similarExpandTag;

    @Generated(hash = 1018662252)
    public ShopCar(Long id, long uid, String num_iid, double price, String title, String thumb_pic_url,
            String pic_url, double zk_price, double max_commission_price, double coupon_price, long high_id,
            String url, int up_url, long volume, int user_type, String category, int asyncCommissionTag,
            String shop_title, String get_link, int isTbk, long asyncTime, long link_time, int requestState,
            double max_commission_rate, long coupon_end_time) {
        this.id = id;
        this.uid = uid;
        this.num_iid = num_iid;
        this.price = price;
        this.title = title;
        this.thumb_pic_url = thumb_pic_url;
        this.pic_url = pic_url;
        this.zk_price = zk_price;
        this.max_commission_price = max_commission_price;
        this.coupon_price = coupon_price;
        this.high_id = high_id;
        this.url = url;
        this.up_url = up_url;
        this.volume = volume;
        this.user_type = user_type;
        this.category = category;
        this.asyncCommissionTag = asyncCommissionTag;
        this.shop_title = shop_title;
        this.get_link = get_link;
        this.isTbk = isTbk;
        this.asyncTime = asyncTime;
        this.link_time = link_time;
        this.requestState = requestState;
        this.max_commission_rate = max_commission_rate;
        this.coupon_end_time = coupon_end_time;
    }

    @Generated(hash = 1291242719)
    public ShopCar() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNum_iid() {
        return num_iid;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUp_url() {
        return up_url;
    }

    public void setUp_url(int up_url) {
        this.up_url = up_url;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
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

    public int getAsyncCommissionTag() {
        return asyncCommissionTag;
    }

    public void setAsyncCommissionTag(int asyncCommissionTag) {
        this.asyncCommissionTag = asyncCommissionTag;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getGet_link() {
        return get_link;
    }

    public void setGet_link(String get_link) {
        this.get_link = get_link;
    }

    public int getIsTbk() {
        return isTbk;
    }

    public void setIsTbk(int isTbk) {
        this.isTbk = isTbk;
    }

    public long getAsyncTime() {
        return asyncTime;
    }

    public void setAsyncTime(long asyncTime) {
        this.asyncTime = asyncTime;
    }

    public long getLink_time() {
        return link_time;
    }

    public void setLink_time(long link_time) {
        this.link_time = link_time;
    }

    public double getMax_commission_rate() {
        return max_commission_rate;
    }

    public void setMax_commission_rate(double max_commission_rate) {
        this.max_commission_rate = max_commission_rate;
    }

    public long getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(long coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    private int requestState;


    @Transient
    private int goods_num;

    public int getRequestState() {
        return requestState;
    }

    public void setRequestState(int requestState) {
        this.requestState = requestState;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getSimilarExpandTag() {
        return similarExpandTag;
    }

    public void setSimilarExpandTag(int similarExpandTag) {
        this.similarExpandTag = similarExpandTag;
    }

}
