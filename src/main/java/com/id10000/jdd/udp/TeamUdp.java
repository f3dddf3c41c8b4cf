/*
 * Sends team-related requests over the AtNetSdkServiceStub UDP channel and hands each parsed reply
 * back to the screen that asked for it. Each method builds a RequestParams, usually opens a
 * progress dialog, and passes an anonymous callback. That callback's success branch parses a JSON
 * envelope whose integer "code" is 0 on success; for any other code it shows the reply's "msg". An
 * exception while parsing inside success is sent to the same fail() path as a network failure, so
 * the user sees the generic network-error toast. Every method except QrCode returns the call id
 * produced by lksudprequest.
 */
package com.id10000.jdd.udp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.ui.tag.TagItem;
import com.id10000.jdd.ui.main.model.InviteNexus;
import com.id10000.jdd.ui.sweep.SweepActivity;
import com.id10000.jdd.ui.team.AssociateInviterActivity;
import com.id10000.jdd.ui.team.MyTeamActivity;
import com.id10000.jdd.ui.team.SetRemarksActivity;
import com.id10000.jdd.ui.team.SetTagActivity;
import com.id10000.jdd.ui.team.SharePosterActivity;
import com.id10000.jdd.ui.team.TeamMemberInfoActivity;
import com.id10000.jdd.ui.team.model.Poster;
import com.id10000.jdd.ui.team.model.TeamUser;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamUdp {
	/**
	 * Single shared instance, created on the first getInstance call and reused after that.
	 */
	public static TeamUdp udp;
	public static TeamUdp getInstance () {
		if (udp == null) {
			udp = new TeamUdp();
		}
		return udp;
	}
	/**
	 * QrCode uses this hook to report true once a reply parses and false when the request fails.
	 */
	public interface RequestCallBack  {
		void onCallBack(boolean isSuccess);
	}
	/**
	 *   我的团队
	 *   current 当前页
	 *   每页条数 默认30
	 */
	public long getMyTeam(final MyTeamActivity activity, int current, boolean showDialog) {
		long callId = 0;
		RequestParams reqParams = new RequestParams();
		reqParams.addQueryStringParameter("uid", StringUtils.getUid());
		reqParams.addQueryStringParameter("current", current);
		// Page size is fixed at 30 rows per request, and current picks which page the server
		// returns.
		reqParams.addQueryStringParameter("rowCount", 30);
		// The dialog exists only when showDialog is true, which is why every dismiss in this
		// callback is guarded by a null check.
		final AlertDialog dialog = showDialog ? UIUtil.createCommonProgressDialog(activity) : null;
		callId = AtNetSdkServiceStub.lksudprequest(reqParams, URI.Address.getMyTeam, new UDPCallbackInterFace() {
			@Override
			public void success(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// The dialog is dismissed only after "code" has been read; if the reply is not
					// valid JSON, the exception reaches fail(), which dismisses it there.
					if (dialog != null) {
						dialog.dismiss();
					}
					if (code == 0) { //返回成功
						JSONObject dataObj = json.getJSONObject("data");
						// The two pull values are passed to updateList unchanged, as strings,
						// together with the parsed rows.
						String pull_leve1 = dataObj.getString("pull_leve1");
						String pull_leve2 = dataObj.getString("pull_leve2");
						JSONArray rows = dataObj.getJSONArray("rows");
						List<InviteNexus> nexusData = new ArrayList<>();
						int len = rows.length();
						for (int i = 0; i < len; i++) {
							JSONObject rowObj = rows.getJSONObject(i);
							InviteNexus nexus = new InviteNexus();
							nexus.setTeam_id(rowObj.getString("team_id"));
							nexus.setUid(rowObj.getLong("uid"));
							// ctime arrives as a string of seconds and is turned into
							// milliseconds, so "1500" becomes 1500000; a non-numeric value throws,
							// and the call ends in fail().
							nexus.setDate(Long.parseLong(rowObj.getString("ctime"))*1000L);
							nexus.setRemark_name(rowObj.getString("remark_name"));
							nexus.setPhone(rowObj.getString("phone"));
							nexus.setPull_num(rowObj.getLong("pull_num"));
							nexusData.add(nexus);
						}
						// The whole page is delivered at once; an empty rows array gives an empty
						// list rather than a failure.
						activity.updateList(nexusData, pull_leve1, pull_leve2);
					} else {
						// A server rejection shows the server's own message instead of the generic
						// network toast, but still calls loadFail so the screen stops loading.
						UIUtil.toastByText(json.getString("msg"));
						activity.loadFail();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A missing key or a wrongly typed value makes getString, getInt or getLong
					// throw, so a partly malformed reply is handled exactly like a network
					// failure.
					fail();
				}
			}

			@Override
			public void fail() {
				if (dialog != null) {
					dialog.dismiss();
				}
				UIUtil.toastById(R.string.netexc);
				activity.loadFail();
			}
		});
		return callId;
	}
	/**
	 * 关联邀请人
	 * @param activity
	 * @param uid
	 * @return
	 */
	public long addNexusUid(Activity activity, String uid) {
		long callId = 0;
		RequestParams reqParams = new RequestParams();
		reqParams.addQueryStringParameter("uid", StringUtils.getUid());
		// uid is the current user taken from StringUtils, and nexusuid is the uid passed in by the
		// caller.
		reqParams.addQueryStringParameter("nexusuid", uid);
		// The dialog is always created here, so the callbacks dismiss it without a null check.
		final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
		callId = AtNetSdkServiceStub.lksudprequest(reqParams, URI.Address.addNexusUid, new UDPCallbackInterFace() {
			@Override
			public void success(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					dialog.dismiss();
					if (code == 0) { //返回成功
						UIUtil.toastByText("关联成功");
						// What follows success depends on the calling screen:
						// AssociateInviterActivity is finished, SweepActivity restarts its preview
						// with 2000, and any other Activity only sees the toast.
						if (activity instanceof AssociateInviterActivity) {
							activity.finish();
						} else if (activity instanceof SweepActivity) {
							((SweepActivity) activity).restartPreviewAfterDelay(2000);
						}
					} else {
						UIUtil.toastByText(json.getString("msg"));
						// On a rejection and on failure, only SweepActivity gets a preview
						// restart; AssociateInviterActivity stays open.
						if (activity instanceof SweepActivity) {
							((SweepActivity) activity).restartPreviewAfterDelay(2000);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}

			@Override
			public void fail() {
				dialog.dismiss();
				UIUtil.toastById(R.string.netexc);
				if (activity instanceof SweepActivity) {
					((SweepActivity) activity).restartPreviewAfterDelay(2000);
				}
			}
		});
		return callId;
	}
	/**
	 *   获取团队用户用户信息
	 */
	public long getTeamUserInfo(final TeamMemberInfoActivity activity, String team_id) {
		long callId = 0;
		RequestParams reqParams = new RequestParams();
		reqParams.addQueryStringParameter("team_id", team_id);
		// No progress dialog is shown for this request; the user only sees feedback through the
		// toast and loadFail on failure.
		callId = AtNetSdkServiceStub.lksudprequest(reqParams, URI.Address.getTeamUserInfo, new UDPCallbackInterFace() {
			@Override
			public void success(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 0) { //返回成功
						TeamUser teamUser = new TeamUser();
						// TeamUserInfo is an inner class, so it must be created through an
						// existing TeamUser instance.
						TeamUser.TeamUserInfo teamUserInfo = teamUser.new TeamUserInfo();
						JSONObject dataObj = json.getJSONObject("data");
						JSONObject teamUserObj = dataObj.getJSONObject("team_user_info");
						teamUserInfo.remark_name = teamUserObj.getString("remark_name");
						teamUserInfo.remark = teamUserObj.getString("remark");
						teamUserInfo.tags = teamUserObj.getString("tags");
						teamUserInfo.remark_phone = teamUserObj.getString("remark_phone");
						teamUserInfo.ctime = teamUserObj.getString("ctime");
						teamUserInfo.pull_num = teamUserObj.getString("pull_num");
						teamUserInfo.first_landing = teamUserObj.getString("first_landing");
						teamUserInfo.recently_opened = teamUserObj.getString("recently_opened");
						teamUserInfo.recently_placed_order = teamUserObj.getString("recently_placed_order");
						teamUserInfo.profit_for_me = teamUserObj.getString("profit_for_me");
						// binded, is_tbk_cart and is_show_profit are read as ints, while every
						// other field is kept as a string, even numeric ones such as ctime and
						// pull_num.
						teamUserInfo.binded = teamUserObj.getInt("binded");
						teamUserInfo.is_tbk_cart = teamUserObj.getInt("is_tbk_cart");
						teamUserInfo.is_show_profit = teamUserObj.getInt("is_show_profit");

						teamUser.team_user_info = teamUserInfo;

						List<TagItem> tags_info = new ArrayList<>();
						// tags_info is read from the data object itself, not from team_user_info.
						JSONArray tagsArry = dataObj.getJSONArray("tags_info");
						int len = tagsArry.length();
						for (int i = 0; i < len; i++) {
							TagItem agenItem = new TagItem();
							JSONObject tagObj = tagsArry.getJSONObject(i);
							agenItem.id = tagObj.getString("id");
							agenItem.uid = tagObj.getString("uid");
							agenItem.tags = tagObj.getString("tags");
							agenItem.ctime = tagObj.getString("ctime");
							tags_info.add(agenItem);
						}
						teamUser.tags_info = tags_info;
						// setTeamUserInfo is called only after every field and every tag has
						// parsed; a single missing key skips it and leads to loadFail through
						// fail().
						activity.setTeamUserInfo(teamUser);
					} else {
						UIUtil.toastByText(json.getString("msg"));
						activity.loadFail();
					}
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}

			@Override
			public void fail() {
				UIUtil.toastById(R.string.netexc);
				activity.loadFail();
			}
		});
		return callId;
	}
	/**
	 *   设置团队用户用户信息
	 */
	public long setTeamUserInfo(final SetRemarksActivity activity, String team_id, final String tags, final String remark_phone, final String remark_name, String remark) {
		long callId = 0;
		RequestParams reqParams = new RequestParams();
		reqParams.addQueryStringParameter("team_id", team_id);
		reqParams.addQueryStringParameter("tags", tags);
		reqParams.addQueryStringParameter("remark_phone", remark_phone);
		reqParams.addQueryStringParameter("remark_name", remark_name);
		reqParams.addQueryStringParameter("remark", remark);
		final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
		callId = AtNetSdkServiceStub.lksudprequest(reqParams, URI.Address.setTeamUserInfo, new UDPCallbackInterFace() {
			@Override
			public void success(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					dialog.dismiss();
					if (code == 0) { //返回成功
						UIUtil.toastByText("设置成功");

						Intent intent = new Intent();
						// The result carries the values that were sent, not values read back from
						// the server; remark is not included in the result.
						intent.putExtra("tags", tags);
						intent.putExtra("remark_phone", remark_phone);
						intent.putExtra("remark_name", remark_name);

						activity.setResult(Activity.RESULT_OK, intent);

						Intent intent_send = new Intent();
						// A broadcast with this fixed action and no extras lets any receiver
						// registered for it refresh its data.
						intent_send.setAction("com.id10000.jdd.ui.team.MyTeamActivity.MyTeamInfoReceiver");
						activity.sendBroadcast(intent_send);
						// leftClick runs after setResult, so the result is already set when it
						// runs.
						activity.leftClick();
					} else {
						// On a rejection, no result is set and the screen stays open.
						UIUtil.toastByText(json.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}

			@Override
			public void fail() {
				dialog.dismiss();
				UIUtil.toastById(R.string.netexc);
			}
		});
		return callId;
	}
	/**
	 *   设置团队用户标签
	 */
	public long addMyTags(final SetTagActivity activity, final TeamUser teamUser, String team_id, final String tags) {
		long callId = 0;
		RequestParams reqParams = new RequestParams();
		reqParams.addQueryStringParameter("team_id", team_id);
		reqParams.addQueryStringParameter("tags", tags);
		final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
		callId = AtNetSdkServiceStub.lksudprequest(reqParams, URI.Address.addMyTags, new UDPCallbackInterFace() {
			@Override
			public void success(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					dialog.dismiss();
					if (code == 0) { //返回成功
						UIUtil.toastByText("设置成功");

						JSONObject dataObj = json.getJSONObject("data");

						List<TagItem> tags_info = new ArrayList<>();
						JSONArray tagsArry = dataObj.getJSONArray("tags_info");
						int len = tagsArry.length();
						for (int i = 0; i < len; i++) {
							TagItem agenItem = new TagItem();
							JSONObject tagObj = tagsArry.getJSONObject(i);
							agenItem.id = tagObj.getString("id");
							agenItem.uid = tagObj.getString("uid");
							agenItem.tags = tagObj.getString("tags");
							agenItem.ctime = tagObj.getString("ctime");
							tags_info.add(agenItem);
						}
						// The caller's TeamUser is changed in place: its tag list is replaced by
						// the server's full list, and then the object is returned through the
						// result Intent.
						teamUser.tags_info = tags_info;

						Intent intent = new Intent();
						// The tags extra holds the string that was sent, while teamUser holds the
						// server's parsed tag list.
						intent.putExtra("tags", tags);
						intent.putExtra("teamUser", teamUser);
						activity.setResult(Activity.RESULT_OK, intent);
						activity.leftClick();
					} else {
						UIUtil.toastByText(json.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}

			@Override
			public void fail() {
				dialog.dismiss();
				UIUtil.toastById(R.string.netexc);
			}
		});
		return callId;
	}

	/**
	 * 海报
	 * @param activity
	 * @return
	 */
	public long getPoster(final SharePosterActivity activity) {
		long callId = 0;
		// No parameters are added, so the request is identified only by its address.
		RequestParams reqParams = new RequestParams();
		final AlertDialog dialog = UIUtil.createCommonProgressDialog(activity);
		callId = AtNetSdkServiceStub.lksudprequest(reqParams, URI.Address.getPoster, new UDPCallbackInterFace() {
			@Override
			public void success(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					dialog.dismiss();
					if (code == 0) { //返回成功
						JSONObject dataObj = json.getJSONObject("data");
						JSONArray posterArry = dataObj.getJSONArray("poster_info");

						List<Poster> posterData = new ArrayList<>();
						int len = posterArry.length();
						for (int i = 0; i < len; i++) {
							JSONObject posterObj = posterArry.getJSONObject(i);
							Poster poster = new Poster();
							// optString and optInt give "" or 0 for a missing field, so one
							// incomplete poster entry does not abort the whole list as getString
							// would elsewhere in this class.
							poster.img_url = posterObj.optString("img_url");
							poster.w = posterObj.optInt("w");
							poster.h = posterObj.optInt("h");
							posterData.add(poster);
						}
						activity.setPosterData(posterData);
					} else {
						UIUtil.toastByText(json.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}

			@Override
			public void fail() {
				dialog.dismiss();
				UIUtil.toastById(R.string.netexc);
			}
		});
		return callId;
	}

    /**
     *QrCode
     * @param activity
     */
    public void QrCode(final SweepActivity activity, String url, final RequestCallBack requestCallBack) {
        // Unlike the other methods, this one returns no call id, and the outcome reaches the
        // caller only through requestCallBack.
        RequestParams reqParams = new RequestParams();
		reqParams.addQueryStringParameter("url", url);
        AtNetSdkServiceStub.lksudprequest(reqParams, URI.Address.QrCode, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The value of getInt is discarded; the call only requires "code" to exist as
                    // an int, otherwise the reply is sent to fail().
                    json.getInt("code");
                    String msg = json.getString("msg");
                    // Any reply that has both "code" and "msg" reports true, shows msg, and
                    // restarts the scanner preview with 1000.
                    requestCallBack.onCallBack(true);
                    UIUtil.toastByText(msg);
                    activity.restartPreviewAfterDelay(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void fail() {
                // On failure, the callback gets false and the preview restarts with 2000, longer
                // than the 1000 used on success.
                requestCallBack.onCallBack(false);
                activity.restartPreviewAfterDelay(2000);
                UIUtil.toastById(R.string.netexc);
            }
        });
    }

}
