/*
 * App-wide constants: storage paths under the app's external files directory, Intent action
 * strings for broadcasts, and plain string keys. Every path is a static final built from PATH when
 * the class is first loaded, so all of them stay fixed for the life of the process.
 */
package com.id10000.jdd.frame.common;

import com.id10000.jdd.PhoneApplication;

import java.io.File;

public class ContentValue {

    public static final String WXAppId = "WX_APP_ID_PLACEHOLDER";
    public static final String projectid="30";
    /**
     * Computed once at class initialization through PhoneApplication.getInstance(), so the
     * application instance must already exist when any field of this class is first read.
     * getExternalFilesDir("") gives the app-specific external directory, and every path below
     * nests under it plus "JDD/".
     */
    public static final String PATH = PhoneApplication.getInstance().getExternalFilesDir("").toString() + File.separator + "JDD" + File.separator;
    public static final String IMAGE_PATH = PATH + "image" + File.separator;
    public static final String DOWNLOAD_PATH = PATH + "download" + File.separator;
    public static final String EXTENSION_PATH = PATH + "extension" + File.separator;
    public static final String CACHE = PATH + "cache" + File.separator;
    /**
     * Unlike VIDEO below, this value has no trailing separator, so callers must add one before a
     * file name; both name the same "video" directory.
     */
    public static final String VIDEO_PATH = PATH + "video";
    /**
     * Both download files use fixed names, so each new download overwrites the previous copy.
     */
    public static final String jsFile = DOWNLOAD_PATH + "goodsJs.js";
    public static final String posterFile = DOWNLOAD_PATH + "poster.png";
    /**
     * StringUtils.getUid() is read only once, during class initialization, so this file name keeps
     * that value for the whole process even if later calls would return something else.
     */
    public static final String wx_shareFile = IMAGE_PATH + File.separator + "wx_share_" + StringUtils.getUid() + ".png";
    public static final String LOG_PATH = PATH + "log" + File.separator;
    public static final String VIDEO_CACHE = PATH + "videocache" + File.separator;
    public static final String VIDEO = PATH + "video" + File.separator;
    /**
     * A .nomedia marker file tells the Android media scanner to skip its directory, so files in
     * the cache folder are not indexed as media.
     */
    public static final String nomediaFile = CACHE + ".nomedia";
    /**
     * Like VIDEO_PATH, this has no trailing separator.
     */
    public static final String RECORD_PATH = PATH + "record";
    /**
     * 0x3fffffff is 1073741823 (2^30 - 1), a positive int.
     */
    public static final int FOOTER_VIEW_TYPE = 0x3fffffff;

    /**
     * Intent action strings used with setAction; DataCache sends MAIN_BROADCAST with the extras
     * type, ftype and fid. MAIN_BROADCAST and USERINFO_BROADCAST hold the identical string, so a
     * receiver registered for one also receives anything sent with the other.
     */
    public static final String MAIN_BROADCAST = "com.id10000.jdd.ui.MainActivity.UserInfoBroadcast";
    public static final String MYORDERNEW_BROADCAST = "com.id10000.jdd.ui.newversion.user.MyOrderNewActivity.MyOrderNewBroadReciever";
    public static final String SHOPCARBROADCAST = "com.id10000.jdd.ui.newversion.goods.ShopCarActivity.ShopCarBroadcastReceiver";
    /**
     * Plain string keys, not paths or actions; what is stored under them is decided by the code
     * that uses them.
     */
    public static final String REBATENOTICETITLE = "rebate_notice_title";
    public static final String REBATENOTICETIME = "rebate_notice_time";
    public static final String USERINFO_BROADCAST = "com.id10000.jdd.ui.MainActivity.UserInfoBroadcast";
    public static final String MsgSystemBroadcast = "com.id10000.jdd.ui.msg.MsgSystemActivity.MsgSystemBroadcast";                                                 //消息
    public static final String SWEEPBROADCAST = "com.id10000.jdd.ui.sweep.SweepActivity.SweepReceiver";
    public static final String ZDDEXAMINE_BROADCAST = "com.id10000.jdd.ui.ZddExamineActivity.ZddExamineBroadcast";
    public static final String FILEDOWNLOAD_BROADCAST = "com.id10000.jdd.ui.controls.FilePreviewActivity.FileDownloadBroadcastReceiver";         //文件下载

    public static final String MSG_BROADCAST = "com.id10000.jdd.ui.msg.MsgActivity.MsgBroadcastReceiver";                                                 //消息
    public static final String SENDMSG_BROADCAST = "com.id10000.jdd.ui.msg.SendMsgActivity.SendMsgBroadReciever";                                                 //发送消息
    public static final String MYTEAMINFOBROADCAST = "com.id10000.jdd.ui.team.MyTeamActivity.MyTeamInfoReceiver";
    public static final String TEAMMEMBERINFOBROADCAST = "com.id10000.jdd.ui.team.TeamMemberInfoActivity.TeamMemberInfoReceiver";


    public static final String GOODSORDERDETAILS_BROADCAST = "com.id10000.jdd.ui.goodsweb.GoodsOrderDetailsActivity.GoodsOrderDetailsBroadcast";
    public static final String GOODSSPELLDETAILS_BROADCAST = "com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity.GoodsSpellDetailsBroadcast";
    public static final String GOODSSPELLORDER_BROADCAST = "com.id10000.jdd.ui.goodsweb.GoodsSpellOrderActivity.oodsSpellOrderBroadcast";
    public static final String INCOME_BROADCAST = "com.id10000.jdd.ui.income.IncomeDetailActivity.IncomeBroadcastReceiver";                     //奖励明细

    public static final String INCOME_BROADCAST2 = "com.id10000.jdd.ui.newversion.user.IncomeActivity.IncomeBroadcastReceiver";                     //奖励明细

    public static final String SHOP_CART_NOTE        = "shop_cart_note";
    public static final String SHOP_CART_AGREE          = "shop_cart_agree";                                                      //条款
    public static final String SHOP_CART_GO_TIP   = "shop_cart_go_tip";                                 //提示
    public static final String SHOP_CART_TIP   = "shop_cart_tip"; //提示语
    public static final String SHOP_CART_STATE       = "shop_cart_state";
    public static final String IS_SPEAKON        = "is_speakon";      //是否开启免提
    public static final String SKINFILE        = "skinFile";      //皮肤文件路径
    public static final String SKINSTIME        = "skinStime";      //皮肤开始日期
    public static final String SKINETIME        = "skinEtime";      //皮肤结束日期
    public static final String SKINFTIME        = "skinFtime";      //皮肤切换时间

    public static final String get_devid        = "get_devid";      //硬件ID
    public static final String TAOBAO_COOKIE        = "taobao_cookie";      //淘宝cookie
    public static final String USER_ANNOUNCEMENT        = "user_announcement";
    /**
     * Scheme prefix marking a local gif source string.
     */
    public static final String PREFFIX_LOCAL_GIF = "gif://";//gif

    /**
     * Deep-link URI prefix ending in "goods_id=", so callers append the goods id directly.
     */
    public static final String PDD_JUMP_URL = "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=";
    public static final String KEYBOARD_HIGHT = "keyboard_heght";
}
