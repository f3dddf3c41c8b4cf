/*
 * Holds a fixed set of dotted operation-name strings as class-level fields, with no methods or
 * logic of its own. Each name is built from segments separated by dots. The leading segment groups
 * them: "jdd." for orders, payment, goods, activities, favorites and browse history; "customer."
 * and "msg." for chat messages and device registration; "common." for shipping addresses and
 * region lookup. One entry starts with "goods." instead. Callers read these fields directly by
 * name, so the exact text of each string matters, including letter case. For example, the
 * logistics entry spells its middle segment "GroupOrder", while the other order entries use
 * "groupOrder".
 */
package org.solsalin.util;

/**
 * Every field is public and static but not final, so there is one shared copy per class loader.
 * Any code can reassign a field, and every later reader then sees the new value. The class is
 * never instantiated for these values; they are reached as Method.fieldName. Because the fields
 * are not compile-time constants, other classes read them at run time. Editing a string here
 * therefore takes effect without recompiling the classes that use it. Renaming a field, however,
 * breaks every caller that refers to it by name.
 */
public class Method {
    /**
     * 取接口配置
     */
    public static String getPayConf = "jdd.conf.pay";
    /**
     * 创建订单
     */
    public static String groupOrderCreate = "jdd.member.groupOrder.create";
    /**
     * 取消订单
     */
    public static String groupOrderCancel = "jdd.member.groupOrder.cancel";
    /**
     * 列出订单
     */
    public static String groupOrderList = "jdd.member.groupOrder.list";
    /**
     * 取一个订单的详情
     */
    public static String groupOrderInfo = "jdd.member.groupOrder.info";
    /**
     * 获取购买商品的支付参数
     */
    public static String getPayParams = "jdd.member.groupOrder.getPayParams";
    /**
     * 订单物流信息
     */
    public static String logistics = "jdd.member.GroupOrder.getOrderLogistics";
    /**
     * 订单确认收货
     */
    public static String confirmReceipt = "jdd.member.groupOrder.confirmReceipt";
    /**
     * 商品弹窗日志
     */
    public static String openWindowForGoodsLog = "jdd.old.goods_group.openWindowForGoodsLog";
    /**
     * 解析商品页面
     */
    public static String parseGoodsHtml = "jdd.old.goods_group.parseGoodsHtml";
    /**
     * 淘宝客旧授权
     */
    public static String tbkOauthForSpecial = "jdd.old.oauth.tbkOauthForSpecial";
    /**
     * 验证订单
     */
    public static String verifyGroupOrder = "jdd.old.goods_group.verifyGroupOrder";
    /**
     * 分享奖励
     */
    public static String shareReward = "jdd.member.act.shareReward";
    /**
     * 转盘抽奖接口
     */
    public static String turntable = "jdd.member.act.turntable";
    /**
     * 获取分享参数
     */
    public static String getShareParam = "jdd.member.act.getShareParam";
    /**
     * 延长任务
     */
    public static String delayMyTask = "jdd.member.act.delayMyTask";
    /**
     * 资格验证接口
     */
    public static String qualification = "jdd.member.act.qualification";

    //客服
    /*
     * 发送消息
     */
    public static String send = "customer.visitor.msg.send";
    /*
     * 消息到达
     */
    public static String arrive = "msg.member.msg.arrive";
    /*
     * 同步消息
     */
    public static String sync = "msg.member.msg.sync";
    /*
     * 获取消息记录
     */
    public static String record = "msg.member.msg.record";
    /*
     * 阅读消息
     */
    public static String read = "msg.member.msg.read";
    /*
     * 设备注册
     */
    public static String reg = "msg.dev.reg";
    /*
     * 设置regid
     */
    public static String set_regid = "msg.member.user.set_regid";
    //收货地址
    /*
     * 获取地址列表
     */
    public static String receivedAddressList = "common.address.manage.list";
    /*
     * 智能识别地区
     */
    public static String regionIntellect = "common.region.intellect";
    /*
     * 删除地址
     */
    public static String receivedAddressDelete = "common.address.manage.del";
    /*
     * 添加地址
     */
    public static String receivedAddressadd = "common.address.manage.add";
    /*
     * 修改地址
     */
    public static String receivedAddressedit = "common.address.manage.update";
    /*
     * 地址标签列表
     */
    public static String addressManageTagList = "common.address.manage.tagList";
    /*
     * 撤回消息
     */
    public static String recall = "msg.member.msg.recall";

    /*
     * 获取购物指南
     */
    public static String getShoppingGuide = "goods.getShoppingGuide";

    //收藏
    /*
     * 获取收藏列表
     */
    public static String getGroupGoodsFavoritesList = "jdd.member.GroupGoodsFavorites.getGroupGoodsFavoritesList";
    /*
     * 取消收藏
     */
    public static String delGroupGoodsFavorites = "jdd.member.GroupGoodsFavorites.delGroupGoodsFavorites";
    /*
     * 增加收藏
     */
    public static String addGroupGoodsFavorites = "jdd.member.GroupGoodsFavorites.addGroupGoodsFavorites";
    /*
     * 查询接口:
     */
    public static String getGroupGoodsFavorites = "jdd.member.GroupGoodsFavorites.getGroupGoodsFavorites";
    /*
     * 清空收藏夹:
     */
    public static String clearGroupGoodsFavorites = "jdd.member.GroupGoodsFavorites.clearGroupGoodsFavorites";

    //获取浏览足迹
    /*
     * 获取浏览历史
     */
    public static String getGroupGoodsBrowseList = "jdd.member.GroupGoodsBrowse.getGroupGoodsBrowseList";
    /*
     * 删除浏览历史
     */
    public static String delGroupGoodsBrowse = "jdd.member.GroupGoodsBrowse.delGroupGoodsBrowse";
    /*
     * 清空浏览历史
     */
    public static String clearGroupGoodsBrowse = "jdd.member.GroupGoodsBrowse.clearGroupGoodsBrowse";
    /*
     * 活动领取
     */
    public static String actReceive = "jdd.member.act.receive";
}
