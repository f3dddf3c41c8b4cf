/*
 * Declares the client's catalogue of server endpoints as the enum Address, where each constant
 * carries a numeric id, a dotted "module.method" url and a readable description. Callers can take
 * a constant directly or look one up by its id through getAddress, which scans the constants in
 * declaration order. Every field has a setter, so a change made anywhere is seen by every later
 * user of that constant for the rest of the process.
 */
package com.id10000.jdd.frame.common;

/**
 * Android 地址管理类
 */
public class URI {
	/**
	 * Each constant pairs an int id with the endpoint string that getUrl returns, and getAddress
	 * relies on the ids to find a constant.
	 */
	public enum Address {
		/**
		 * The constructor arguments are the id, then the url, then the description; the ids run
		 * from 1 to 82 in declaration order with no gaps or repeats, which is what lets getAddress
		 * map each id back to a single constant.
		 */
		send_sms_code(1, "public.smsCode", "获取登录手机验证码"),
		login(2, "public.login", "用户登录OR注册"),
		getTaoGoodsInfo(3, "goods.openWindowForGoods", "通过淘口令获取商品信息和返现信息"),
		createTaoCommand(4, "goods.createTaoCommand", "获取优惠后的淘口令"),
		getNexusUserTotal(5, "account.getNexusUserTotal", "获取指定用户拉新统计"),
		getNexusLeveNextTotalList(6, "account.getNexusLeveNextTotalList", "获取指定用户下级人员拉新列表"),
		getNexusUserBrokerageTotal(7, "order.getNexusUserBrokerageTotal", "获取指定用户指定日期佣金统计"),
		getOrderBrokerageList(8, "order.getOrderBrokerageList", "获取指定订单列表包涵的返现信息"),
		setAliPay(9, "account.setAliPay", "设置用户支付宝转帐信息"),
		getAccounts(10, "account.getAccounts", "获取用户账号信息"),
		getAliPay(11, "account.getAliPay", "获取用户支付宝转帐信息"),
		getNewVersion(12, "public.getNewVersion", "获取指定终端最新版本"),
		getTaoGoodsInfoList(13, "goods.getTaoGoodsInfoList", "CPUPON 批量获取商品信息数据"),
		getTaoGoodsHotType(14, "goods.getTaoGoodsHotType", "获取淘宝热门商品信息分类"),
		getTaoGoodsHotList(15, "goods.getTaoGoodsHotList", "获取淘宝热门商品信息列表"),
		setFeedback(16, "public.setFeedback", "用户意见反馈"),
		setAccounts(17, "account.setAccounts", "设置用户账号信息"),
		getIndexContent(18, "advertising.getIndexContent", "APP首页综合内容信息"),
		getColumnGoodsList(19, "column.getColumnGoodsList", "指定栏目商品信息列表"),
		getColumnCategoryList(20, "column.getColumnCategoryList", "获取指定栏目类别列表信息"),
		getPddGoodsInfo(21, "goods.getPddGoodsInfo", "获取拼多多商品信息"),
		search(22, "search.search", "商品搜索"),
		getTaoShoppingGuide(23, "goods.getTaoShoppingGuide", "获取淘宝导购商品信息"),
		getSearchHotList(24, "search.getSearchHotList", "搜索热门关键词列表"),
		getAdvertisingList(25, "advertising.getAdvertisingList", "获取指定创建广告位列表"),
		getUserFeesList(26, "order.getUserFeesList", "获取用户按月份的结算列表"),
		getUserOrderList(27, "order.getUserOrderList", "获取指定用户的订单列表"),
		createGoodsShare(28, "goods.createGoodsShare", "创建商品分享链接"),
		readMessage(29, "message.readMessage", "消息已读"),
		getMyTeam(30, "team.getMyTeam","获取我的团队信息"),
		addNexusUid(31, "account.addNexusUid","关联邀请人"),
		getTeamUserInfo(32, "team.getTeamUserInfo","获取我的团队中其中一员信息"),
		setTeamUserInfo(33, "team.setTeamUserInfo","设置我的团队中其中一员信息"),
		addMyTags(34, "team.addMyTags","新增我的标签"),
		getPoster(35, "advertising.getPoster","获取我的海报"),
		QrCode(36, "public.QrCode","扫一扫接口"),
		getTbkCartGoodsList(37, "tbk.getTbkCartGoodsList", "CPUPON 获取购物车的商品信息"),
		tbkLogin(38, "public.tbkLogin", "淘宝第三方登陆"),
		uploadedErrLog(39, "common.uploaded_errlog", "客户端上传日志文件后提交给服务端记录"),
		getTbkOrderGoodsList(40, "tbk.getTbkOrderGoodsList", "CPUPON 获取订单的商品信息"),
		setMyrank(41, "activity.setMyrank", "CPUPON 获取我的亏损"),
		getUserBrokerageList(42, "order.getUserBrokerageList", "获取用户到账收入列表含统计"),
		getShareType(43, "share.getShareType", "获取分享赚，类名信息"),
		getShareList(44, "share.getShareList", "获取分享赚，获取分享列表数据"),
		getGoodsbargainList(45, "goods_bargain.getGoodsbargainList", "获取砍价0元购商品列表"),
		getGoodsBargainStepList(46, "goods_bargain.getGoodsBargainStepList", "获取单个砍价的助力数据"),
		setMyGoodsBargain(47, "goods_bargain.setMyGoodsBargain", "创建我的好友助力0元购商品"),
		setGoodsBargainStep(48, "goods_bargain.setGoodsBargainStep", "好友助力0元购商品"),
		userWithdrawCash(49, "account.userWithdrawCash", "用户提现"),
		getUserWithdrawCashList(50, "account.getUserWithdrawCashList", "用户提现记录"),
		taskIndex(51, "task.index", "赚多多首页数据"),
		task_list(52, "task.task_list", "赚多多任务列表数据"),
		task_detail(53, "task.task_detail", "任务详情"),
		start_task(54, "task.start_task", "任务开始"),
		apply_submit(55, "task.apply_submit", "申请提交审核"),
		apply_list(56, "task.apply_list", "审核列表"),
		ranking_list(57, "task.ranking_list", "排行榜"),
		balance(58, "account.balance", "用户收支明细"),
		setMacGroupWork(59, "mac.setMacGroupWork", "设置捡豆豆当前任务类型"),
		getMacGroupWork(60, "mac.getMacGroupWork", "获取捡豆豆当前赚钱任务金额"),
		getPhoneRobotCfg(61, "mac.getPhoneRobotCfg", "获取捡豆豆配置"),
		getMacUserPrice(62, "mac.getMacUserPrice", "获取捡豆豆用户累积挣到的钱"),
		getMacVideoList(63, "mac.getMacVideoList", "捡豆豆赚钱的视频列表"),
		setSoftBeta(64, "admin.setSoftBeta", "内测功能请求"),
		jiguang_login(65, "public.jiguang_login", "CPUPON 极光登陆"),
		getSplashScreen(66, "public.getSplashScreen", "获取最新的开机启动页"),
		createMacUserPrice(67, "mac.createMacUserPrice", "推广大使任务金额添加"),
		/**
		 * The constant name begins with "set" but its url names mac.addMacUserRefundGroup, and
		 * callers get the url string exactly as written here.
		 */
		setMacUserRefundGroup(68, "mac.addMacUserRefundGroup", "添加捡豆豆用户申请指定退群"),
		getMacUserRefundGroupList(69, "mac.getMacUserRefundGroupList", "获取捡豆豆用户申请退群列表"),
		getMacGroupInfo(70, "mac.getMacGroupInfo", "获取群"),
		getIndexContentNew(71, "advertising.getIndexContentNew", "获取捡豆豆APP首页综合内容信息"),
		getMacUserRankingList(72, "mac.getMacUserRankingList", "审核捡豆豆爆粉收入排行接口"),
		getTbkCategory(73, "advertising.getTbkCategory", "获取首页全部分类"),
		getIndexContentSon(74, "advertising.getIndexContentSon", "获取捡豆豆APP多平台首页综合内容信息"),
		getPlatformHotGoodsList(75, "goods.getPlatformHotGoodsList", "获取捡豆豆APP多平台首页商品信息列表"),
		getGoodsInfo(76, "goods.getGoodsInfo", "获取商品信息"),
		wxAppLogin(77, "public.wxAppLogin", "微信登录"),
		/**
		 * This url sits under the goods_group module, while getShoppingGuideNew below uses the
		 * same method name under goods, so the two constants reach different endpoints.
		 */
		getShoppingGuide(78, "goods_group.getShoppingGuide", "猜你喜欢"),
		getGroupOrderCount(79, "goods_group.getGroupOrderCount", "获取我的界面中的拼团订单统计"),
		getVphGoodsInfo(80, "goods.getVphGoodsInfo", "获取唯品会商品信息"),
		getGoodsRecommendList(81, "goods.getGoodsRecommendList", "相关商品详情推荐综合接口"),
		getShoppingGuideNew(82, "goods.getShoppingGuide", "猜你喜欢综合接口");

		/**
		 * These fields are not final, so the setters below can rewrite them on the shared enum
		 * instance.
		 */
		int value;
		String desc;
		String url;

		/**
		 * The parameters come as (value, url, desc), which is not the order the fields are
		 * declared in, so arguments must follow the constructor order and not the field order.
		 */
		Address(int value, String url, String desc) {
			this.value = value;
			this.desc = desc;
			this.url = url;
		}

		public int getValue() {
			return value;
		}

		public String getDesc() {
			return desc;
		}

		/**
		 * Enum constants are singletons, so this replaces the description for every holder of the
		 * constant.
		 */
		public void setDesc(String desc) {
			this.desc = desc;
		}

		/**
		 * Changing an id here changes what getAddress matches; two constants given the same id
		 * would make the lookup return whichever is declared first.
		 */
		public void setValue(int value) {
			this.value = value;
		}

		public String getUrl() {
			return url;
		}

		/**
		 * Overwrites the endpoint string for every later getUrl call on this constant.
		 */
		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Walks values() from the first constant and returns the first one whose current id equals
		 * the argument; for example 36 yields QrCode.
		 */
		public static Address getAddress(int value) {
			for (Address address : Address.values()) {
				if (address.getValue() == value) {
					return address;
				}
			}
			// Any id that no constant holds, such as 0 or 83 with the ids as declared, yields
			// null, so callers must check before use.
			return null;
		}
	}
}
