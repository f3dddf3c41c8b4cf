/*
 * Builds product-lookup requests, sends them through AtNetSdkServiceStub.lksudprequest, and routes
 * each JSON reply back to the screen that asked. Each method fills a RequestParams with query
 * fields such as uid, a device id, paging values, an item id or a type. It passes these with an
 * endpoint from URI.Address and returns the stub's long result. An anonymous UDPCallbackInterFace
 * then reads the reply, mostly by its integer "code", and updates the caller, shows a toast, or
 * opens a dialog or activity. Besides the lazily created shared instance, the methods touch
 * PhoneApplication's goodsHtmlMap and one preferences entry.
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alibaba.alibclogin.AlibcLogin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.EmojiFilter;
import com.id10000.jdd.frame.common.GoodsDetailUtil;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.TBUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.frame.dialog.listener.DialogListener;
import com.id10000.jdd.frame.dialog.listener.DialogOnClickListener;
import com.id10000.jdd.udp.result.GoodsHtmlResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.goodsweb.GoodsSpellDetailsActivity;
import com.id10000.jdd.ui.goodsweb.utils.JdDataUtils;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
import com.id10000.jdd.ui.newversion.main.MainSelectedFragment;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solsalin.inface.HttpCallBack;

import timber.log.Timber;

/**
 * Stateless apart from the static instance; every method returns at once with the stub's value,
 * and results arrive later through the callbacks.
 */
public class TaoGoodsInfoUdp {

	/**
	 * Instance handed out by getInstance; null until the first call.
	 */
	public static TaoGoodsInfoUdp udp;
	/**
	 * Creates the instance on first use and returns the same one afterwards, including to the
	 * retry in getTaoGoodsInfo.
	 */
	public static TaoGoodsInfoUdp getInstance() {
		if (udp == null) {
			udp = new TaoGoodsInfoUdp();
		}
		return udp;
	}




	/**
	 * Sends pasted text for lookup with the recommend and search flags set to 1, and handles only
	 * codes 21 and 13, both by opening GoodsSpellDetailsActivity. Unlike getTaoGoodsInfo, it shows
	 * no progress or result dialog. It also passes true and the activity to the stub.
	 */
	public long  getTaoGoodsInfoNew(final String content, final Activity activity) {

		RequestParams params = new RequestParams();
		// Emoji are stripped from the content before it is added as a query value.
		params.addQueryStringParameter("content", EmojiFilter.filterEmoji(content));
		params.addQueryStringParameter("uid", StringUtils.getUid());
		params.addQueryStringParameter("is_recommend", 1);
		params.addQueryStringParameter("is_search", 1);
		String imei = PhoneApplication.getInstance().getMac();
		// TextUtils.isEmpty covers both null and "", so the server receives "0" whenever getMac
		// gives nothing.
		String uuid = TextUtils.isEmpty(imei) ? "0" : imei;
		params.addQueryStringParameter("IMEI", uuid);
		params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
		return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getTaoGoodsInfo,
				true,activity, new UDPCallbackInterFace() {
					@Override
					public void success(String response) {
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							// 打开商品详情页
							if (code == 21 || code == 13) {
								String goodsInfo = object.optString("data", "");
								// If "data" is absent, optString yields "" and Gson returns null
								// for empty input, so the call on the next line throws and the
								// catch below handles it.
								GoodsInfo goodsInfo1 = new Gson().fromJson(goodsInfo, GoodsInfo.class);
								// The item's num_iid is recorded in the shared goodsHtmlMap with a
								// null value before the detail screen opens.
								PhoneApplication.getInstance().goodsHtmlMap.put(goodsInfo1.getNum_iid(),null);
								Intent intent = new Intent(activity, GoodsSpellDetailsActivity.class);
								intent.putExtra("goodsInfo", goodsInfo1);
								activity.startActivity(intent);
							} else {
								UIUtil.toastByText("获取商品失败"+"(code="+code+")");
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							fail();
							CrashReport.postCatchedException(e1);
						}
					}

					@Override
					public void fail() {
						UIUtil.toastById(R.string.netexc);
					}
				});
	}



	/**
	 * Asks for one page of shopping-guide items. The device id comes from
	 * StringUtils.getDeviceUuid, not getMac. On code 0 the list goes to
	 * GoodsDetailActivity.updateRecommend; any exception thrown while parsing or delivering is
	 * printed and dropped.
	 */
	public long getTaoShoppingGuide(final int current, final Activity activity) {
		RequestParams params = new RequestParams();
		String imei = StringUtils.getDeviceUuid(activity);
		String uuid = TextUtils.isEmpty(imei) ? "0" : imei;
		params.addQueryStringParameter("IMEI", uuid);
		params.addQueryStringParameter("current", current);
		// Page size depends on the caller: 10 rows for GoodsDetailActivity, 30 for any other
		// activity.
		if (activity instanceof GoodsDetailActivity) {
			params.addQueryStringParameter("rowCount", 10);
		} else {
			params.addQueryStringParameter("rowCount", 30);
		}
		return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getTaoShoppingGuide,
				new UDPCallbackInterFace() {
					@Override
					public void success(String response) {
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							// Non-zero codes are ignored, so the caller gets no signal on a
							// server-side refusal.
							if (code == 0) {
								HttpResult<List<GoodsInfo>> result = (HttpResult<List<GoodsInfo>>) StringUtils
										.fromJsonToJava(response, new TypeToken<HttpResult<List<GoodsInfo>>>() {
										}.getType());
								List<GoodsInfo> datas = result.getData();
								((GoodsDetailActivity) activity).updateRecommend(datas);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Network failure is ignored as well.
					@Override
					public void fail() {

					}
				});
	}

	/**
	 * Fragment variant of the shopping-guide request, where the caller picks rowCount. Both a
	 * non-zero code and a network failure call fragment.failLoad(). An exception while parsing is
	 * only printed, so the fragment is not told.
	 */
	public long getTaoShoppingGuide(final int current, final int rowCount, final MainSelectedFragment fragment) {
		RequestParams params = new RequestParams();
		String imei = StringUtils.getDeviceUuid(fragment.getContext());
		String uuid = TextUtils.isEmpty(imei) ? "0" : imei;
		params.addQueryStringParameter("IMEI", uuid);
		params.addQueryStringParameter("current", current);
		params.addQueryStringParameter("rowCount", rowCount);
		return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getTaoShoppingGuide,
				new UDPCallbackInterFace() {
					@Override
					public void success(String response) {
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == 0) {
								HttpResult<List<GoodsInfo>> result = (HttpResult<List<GoodsInfo>>) StringUtils
										.fromJsonToJava(response, new TypeToken<HttpResult<List<GoodsInfo>>>() {
										}.getType());
								List<GoodsInfo> datas = result.getData();
								// Only page 1 is cached, so loading later pages never overwrites
								// the stored first page.
								if (current == 1) {
									// 缓存第一页数据
									StringUtils.setPrefsString("getTaoShoppingGuide", response);

									// Both branches pass current through unchanged, so the
									// fragment receives the page number with every batch.
									fragment.updateList(current, datas);

								} else {
									fragment.updateList(current, datas);
								}
							} else {
								fragment.failLoad();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fail() {
						fragment.failLoad();
					}
				});
	}

	/**
	 * Fetches one item's details for GoodsDetailActivity.setGoodsInfo; on a non-zero code it
	 * toasts the server's "msg".
	 */
	public long getGoodsInfo(String numIid, int type, final GoodsDetailActivity activity) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("num_iid", numIid);
		// A type of 0 is sent as 1, and any other value as given; type 0 goes out as 1, type 3 as
		// 3.
		params.addQueryStringParameter("type", type == 0 ? 1 : type);
		params.addQueryStringParameter("uid", StringUtils.getUid());
		return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getGoodsInfo,
				new UDPCallbackInterFace() {
					@Override
					public void success(String response) {
						// This success handler has no try block, so a parse exception here is not
						// caught inside the callback.
						HttpResult<GoodsInfo> result = (HttpResult<GoodsInfo>) StringUtils.fromJsonToJava(response,
								new TypeToken<HttpResult<GoodsInfo>>() {
								}.getType());
						if (result.getCode() == 0) {
							GoodsInfo goodsInfo = result.getData();
							activity.setGoodsInfo(goodsInfo);
						} else {
							UIUtil.toastByText(result.getMsg());
						}

					}

					@Override
					public void fail() {
						UIUtil.toastById(R.string.netexc);
					}
				});
	}

	/**
	 * Fetches a page of related items for the goods detail screen. The page's list is passed to
	 * updateAboutRecommend on code 0, and the server message is toasted otherwise. Network failure
	 * is silent.
	 */
	public long getGoodsRecommendList(String goodsId, int type, int currentPage, int pageSize,
									  final GoodsDetailActivity activity) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("num_iid", goodsId);
		// Same 0-to-1 type mapping as in getGoodsInfo.
		params.addQueryStringParameter("type", type == 0 ? 1 : type);
		params.addQueryStringParameter("current", currentPage);
		params.addQueryStringParameter("rowCount", pageSize);
		return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getGoodsRecommendList,
				new UDPCallbackInterFace() {
					@Override
					public void success(String response) {
						HttpResult<PageEntity<GoodsInfo>> result = (HttpResult<PageEntity<GoodsInfo>>) StringUtils
								.fromJsonToJava(response, new TypeToken<HttpResult<PageEntity<GoodsInfo>>>() {
								}.getType());
						if (result.getCode() == 0) {
							// The reply wraps the items in a PageEntity, so the list is taken from
							// result.getData().getList().
							List<GoodsInfo> list = result.getData().getList();
							activity.updateAboutRecommend(list);
						} else {
							UIUtil.toastByText(result.getMsg());
						}
					}

					@Override
					public void fail() {

					}
				});
	}

	/**
	 * Like getGoodsRecommendList, but it calls the shopping-guide endpoint and adds DeviceType
	 * "IMEI" with the getMac value, or "0" if that is empty. Results go to updateRecommend instead
	 * of updateAboutRecommend.
	 */
	public long getShoppingGuideNew(String numiid, int type, int current, int pageSize,
									final GoodsDetailActivity activity) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("num_iid", numiid);
		params.addQueryStringParameter("DeviceType", "IMEI");
		String imei = PhoneApplication.getInstance().getMac();
		String uuid = TextUtils.isEmpty(imei) ? "0" : imei;
		params.addQueryStringParameter("IMEI", uuid);
		params.addQueryStringParameter("type", type == 0 ? 1 : type);
		params.addQueryStringParameter("current", current);
		params.addQueryStringParameter("rowCount", pageSize);
		return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getShoppingGuideNew,
				new UDPCallbackInterFace() {
					@Override
					public void success(String response) {
						HttpResult<PageEntity<GoodsInfo>> result = (HttpResult<PageEntity<GoodsInfo>>) StringUtils
								.fromJsonToJava(response, new TypeToken<HttpResult<PageEntity<GoodsInfo>>>() {
								}.getType());
						if (result.getCode() == 0) {
							List<GoodsInfo> list = result.getData().getList();
							activity.updateRecommend(list);
						} else {
							UIUtil.toastByText(result.getMsg());
						}
					}

					@Override
					public void fail() {
					}
				});
	}

	/**
	 * Main handler for pasted content. It sends the same fields as getTaoGoodsInfoNew, then
	 * branches on the reply code to show a rebate dialog, open search results, start a Taobao
	 * login or a JD lookup, or offer a retry. Each dialog it creates is passed to
	 * dialogListener.setDialog so the caller can hold it.
	 */
	public long getTaoGoodsInfo(final String content, final Activity activity, final boolean isShowRed,
								final DialogListener dialogListener) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("content", EmojiFilter.filterEmoji(content));
		params.addQueryStringParameter("uid", StringUtils.getUid());
		params.addQueryStringParameter("is_recommend", 1);
		params.addQueryStringParameter("is_search", 1);
		String imei = PhoneApplication.getInstance().getMac();
		Timber.e(content);
		String uuid = TextUtils.isEmpty(imei) ? "0" : imei;
		params.addQueryStringParameter("IMEI", uuid);
		params.addQueryStringParameter("baidu_id", PhoneApplication.getInstance().cityCode);
		String url = StringUtils.getURLFromContent(content);
		final AlertDialog dialog;
		// The progress dialog exists only when the content holds a URL or isShowRed is true.
		// Whether it exists also picks the path in the code 13 branch and decides whether fail()
		// offers a retry.
		if (StringUtils.isNotEmpty(url) || isShowRed) {
			dialog = UIUtil.createCommonProgressDialog(activity,"正在获取信息");
		} else {
			dialog = null;
		}
		return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getTaoGoodsInfo, new UDPCallbackInterFace() {
			@Override
			public void success(String response) {
				// The shared goodsHtmlMap is emptied at the start of every reply, whatever its
				// code.
				PhoneApplication.getInstance().goodsHtmlMap.clear();
				try {
					JSONObject object = new JSONObject(response);
					int code = object.getInt("code");

					// code=0,正常获取
					if (code == 0) {
						if (dialog != null) {
							dialog.dismiss();
						}
						String goodsInfo = object.getString("data");
						GoodsInfo info = UIUtil.jsonGetGoodsInfo(goodsInfo);
						AlertDialog dialog = UIUtil.createDialogDiscounts2(info, activity);
						dialogListener.setDialog(dialog);
						// code=10,返回多商品
					} else if (code == 10) {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Code 10 carries a main item in data.info and alternatives in data.list.
						// If "list" is missing, the JSONException is printed and no dialog
						// appears.
						String goodsInfo = object.getJSONObject("data").getString("info");
						GoodsInfo goodsInfo1 = UIUtil.jsonGetGoodsInfo(goodsInfo);
						try {
							List<GoodsInfo> list = new ArrayList<>();
							JSONObject jsobj = object.getJSONObject("data");
							JSONArray jsonArray = jsobj.getJSONArray("list");
							for (int i = 0, size = jsonArray.length(); i < size; i++) {
								String goodsInfo3 = jsonArray.getString(i);
								list.add(UIUtil.jsonGetGoodsInfo(goodsInfo3));
							}
							AlertDialog dialog1 = UIUtil.createDialogDiscounts4(goodsInfo1, list, activity);
							dialogListener.setDialog(dialog1);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// code=11,返回默认搜索
					} else if (code == 11) {
						if (dialog != null) {
							dialog.dismiss();
						}
						try {
							JSONObject jobj = object.getJSONObject("data");
							String keyword = jobj.getString("title");
							String num_iid = jobj.getString("num_iid");
							int type = jobj.getInt("type");
							// is_open defaults to 1 when absent, so the choice dialog is shown
							// unless the server sends another value. Otherwise the search screen
							// opens straight away with the title as keyword.
							int isOpenDialog = jobj.optInt("is_open",1);
							if (isOpenDialog == 1){
								AlertDialog dialog4 = UIUtil.createDialogDiscounts11(type, keyword, num_iid, activity);
								dialogListener.setDialog(dialog4);
							}else{
								Intent intent = new Intent();
								intent.setClass(activity, SearchResultActivity.class);
								intent.putExtra("keyword", keyword);
								intent.putExtra("num_iid",num_iid);
								activity.startActivity(intent);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (code == 12) {
						if (dialog != null) {
							dialog.dismiss();
						}
						try {
							JSONObject jsonObject = object.getJSONObject("data");
							// optLong returns 0 for a missing bargain_id, so the bargain dialog
							// appears only for a positive id.
							long bargainId = jsonObject.optLong("bargain_id");
							if (bargainId > 0){
								DialogUtils.createBargainPowerDialog(bargainId,activity);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else if (code == 13) {
						Log.e("getTaoGoodsInfo", object.toString());
						// With a progress dialog, the item is opened here from the reply's data.
						// Without one, the else branch fetches it by num_iid through
						// GoodsDetailUtil.getGoodInfo2.
						if (dialog != null) {
							String goodsInfo = object.optString("data", "");
							GoodsInfo goodsInfo1 = new Gson().fromJson(goodsInfo, GoodsInfo.class);
							RelativeLayout rl_content = (RelativeLayout) dialog.findViewById(R.id.rl_content);
							// A non-empty num_iid with user_type 0 or 1 takes the Taobao route;
							// anything else goes to the JD lookup.
							if (StringUtils.isNotEmpty(goodsInfo1.getNum_iid())
									&& (goodsInfo1.getUser_type() == 0 || goodsInfo1.getUser_type() == 1)) {
								if (dialog != null) {
									dialog.dismiss();
								}
								if (AlibcLogin.getInstance().isLogin()) {
									// Code 13 items are tagged with type 13 before openByBizCode,
									// on both the logged-in and the post-login path; code 21 items
									// are not tagged.
									goodsInfo1.type = 13;
									UIUtil.openByBizCode(goodsInfo1, activity);
								} else {
									// When not logged in, the clipboard is cleared before the
									// Taobao login starts, and the item opens only if login
									// succeeds.
									PhoneApplication.getInstance().clearClipboardContent();
									TBUtils.getInstance().tbLogin(new TBUtils.TaoLoginStateCallBack() {
										@Override
										public void successBack() {
											Log.e("dialog", "login success");
											goodsInfo1.type = 13;
											UIUtil.openByBizCode(goodsInfo1, activity);
										}

										@Override
										public void failBack() {
											Log.e("dialog", "login failBack");
										}
									}, activity);
								}
							} else {
								JdDataUtils dataUtils = new JdDataUtils();
								dataUtils.getJdData(goodsInfo1.getLog_id(), goodsInfo1.getNum_iid(),
									activity, new HttpCallBack<GoodsHtmlResult>() {
											@Override
											public void onSuccess(GoodsHtmlResult data) {
												if (dialog != null) {
													dialog.dismiss();
												}
												AlertDialog dialog1 = DialogUtils.createDiscounts21(
														data.rebate_info, data,
														activity);
												dialogListener.setDialog(dialog1);
											}

											@Override
											public void onFailure(String msg) {
												// A failure toasts only while the progress dialog is
												// still showing; if it has already closed, the
												// failure is silent.
												if (dialog != null && dialog.isShowing()) {
													UIUtil.toastByText(msg);
													dialog.dismiss();
												}
											}
										});
							}
						} else {
							if (dialog != null) {
								dialog.dismiss();
							}

							try {
								JSONObject jsonObject = object.getJSONObject("data");
								String num_iid = jsonObject.optString("num_iid");
								GoodsDetailUtil.getGoodInfo2(num_iid, activity, dialogListener);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else if (code == 14) {
						if (dialog != null) {
							dialog.dismiss();
						}
						// getString throws if "data" is missing, which lands in the outer catch;
						// an empty string shows nothing. This dialog is not passed to
						// dialogListener.
						String data = object.getString("data");
						if (StringUtils.isNotEmpty(data)) {
							UIUtil.createDialogDiscounts14(data, activity);
						}
					} else if (code == 20) {
						if (dialog != null) {
							dialog.dismiss();
						}
						Log.e("getTaoGoodsInfo", object.toString());
						AlertDialog dialog1 = DialogUtils.createDiscounts20(activity);
						dialogListener.setDialog(dialog1);
					} else if (code == 21) {
						if (dialog != null) {
							dialog.dismiss();
						}
						String goodsInfo = object.optString("data", "");


							GoodsInfo goodsInfo1 = new Gson().fromJson(goodsInfo, GoodsInfo.class);
							// User types 0 and 1 open the item directly, logging in to Taobao
							// first if needed. Other types show the rebate dialog with a null
							// second argument.
							if (goodsInfo1.getUser_type() == 0 || goodsInfo1.getUser_type() == 1) {
								if (AlibcLogin.getInstance().isLogin()) {
									UIUtil.openByBizCode(goodsInfo1, activity);
								} else {

									PhoneApplication.getInstance().clearClipboardContent();
									TBUtils.getInstance().tbLogin(new TBUtils.TaoLoginStateCallBack() {
										@Override
										public void successBack() {
											Log.e("dialog", "login success");
											UIUtil.openByBizCode(goodsInfo1, activity);
										}

										@Override
										public void failBack() {
											Log.e("dialog", "login failBack");
										}
									}, activity);
								}
							} else {

							AlertDialog dialog1 = DialogUtils.createDiscounts21(goodsInfo1, null, activity);
							dialogListener.setDialog(dialog1);
						}

					} else {
						// "msg" is read before the code is checked, so a reply without it goes to
						// the outer catch even for code 9.
						String message = object.getString("msg");
						if (code == 9) {
							AlertDialog dialog1 = UIUtil.createDialogDiscounts3(message, activity);
							dialogListener.setDialog(dialog1);
							if (dialog != null) {
								dialog.dismiss();
							}
						} else {
							// Any code not handled above goes through fail(), which may offer a
							// retry.
							fail();
						}

					}
				} catch (Exception e) {
					// The dialog is dismissed before fail(). As a result fail() finds it not
					// showing and offers no retry; the user sees nothing unless Bugly records the
					// exception.
					if (dialog != null) {
						dialog.dismiss();
					}
					e.printStackTrace();
					fail();
					CrashReport.postCatchedException(e);
				}
			}

			// Acts only when a progress dialog exists and is still showing. It replaces that
			// dialog with a retry prompt, so a request sent without one fails silently.
			@Override
			public void fail() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					AlertDialog dialog1 = DialogUtils.createConfirm_1(activity, null,
							"很抱歉，获取返利失败，请点击 重试或者重新复制链接打开",
							"点击重试",
							new DialogOnClickListener() {
								@Override
								public void sure() {
									// The retry passes isShowRed as false, so it shows progress,
									// and can offer another retry, only if the content contains a
									// URL.
									TaoGoodsInfoUdp.getInstance().getTaoGoodsInfo(content, activity,
											false, dialogListener);
								}

								@Override
								public void cancel() {
								}
							});
					dialogListener.setDialog(dialog1);
				}

			}
		});
	}

	/**
	 * Fetches one item from the PDD endpoint for GoodsDetailActivity.setGoodsInfo, with a progress
	 * dialog only when isShowRed is true. A non-zero code toasts the server's "msg". A parse
	 * problem shows the json_error toast, and a network failure shows netexc.
	 */
	public long getPddGoodsInfo(String numiid,boolean isShowRed, final GoodsDetailActivity activity) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("num_iid", numiid);
		params.addQueryStringParameter("uid", StringUtils.getUid());
		final AlertDialog dialog = isShowRed ? UIUtil.createCommonProgressDialog(activity) : null;
		return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getPddGoodsInfo,
				new UDPCallbackInterFace() {
					@Override
					public void success(String response) {
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							// The dialog is dismissed only after the reply has parsed as JSON and
							// yielded "code".
							if (dialog != null) {
								dialog.dismiss();
							}
							if (code == 0) {
								HttpResult<GoodsInfo> result = (HttpResult<GoodsInfo>) StringUtils
										.fromJsonToJava(response, new TypeToken<HttpResult<GoodsInfo>>() {
										}.getType());
								GoodsInfo goodsInfo = result.getData();
								activity.setGoodsInfo(goodsInfo);
							} else {
								String message = object.getString("msg");
								UIUtil.toastByText(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							UIUtil.toastById(R.string.json_error);
						}

					}

					@Override
					public void fail() {
						if (dialog != null) {
							dialog.dismiss();
						}
						UIUtil.toastById(R.string.netexc);
					}
				});
	}

	/**
	 * Same flow as getPddGoodsInfo against the VPH endpoint, except the item goes to
	 * updateGoodsInfo instead of setGoodsInfo.
	 */
	public long getVphGoodsInfo(String numiid,boolean isShowRed, final GoodsDetailActivity activity) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("num_iid", numiid);
		params.addQueryStringParameter("uid", StringUtils.getUid());
		final AlertDialog dialog = isShowRed ? UIUtil.createCommonProgressDialog(activity) : null;
		return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getVphGoodsInfo,
				new UDPCallbackInterFace() {
					@Override
					public void success(String response) {
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (dialog != null) {
								dialog.dismiss();
							}
							if (code == 0) {
								HttpResult<GoodsInfo> result = (HttpResult<GoodsInfo>) StringUtils
										.fromJsonToJava(response, new TypeToken<HttpResult<GoodsInfo>>() {
										}.getType());
								GoodsInfo goodsInfo = result.getData();
								activity.updateGoodsInfo(goodsInfo);
							} else {
								String message = object.getString("msg");
								UIUtil.toastByText(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							UIUtil.toastById(R.string.json_error);
						}

					}

					@Override
					public void fail() {
						// Network failure closes any progress dialog before the netexc toast, as
						// in the PDD variant.
						if (dialog != null) {
							dialog.dismiss();
						}
						UIUtil.toastById(R.string.netexc);
					}
				});
	}

}
