/*
 * Fetches goods data over HTTP for an item code and hands the result to the UI. getGoodInfo2 reads
 * the item title from a JSON reply and passes a built dialog to the given DialogListener.
 * getGoodInfoImgs unwraps a JSONP reply, extracts image URLs from the description pages and passes
 * them to GoodsDetailActivity. Both call asyncGet with an empty parameter map, and both onError
 * handlers are empty, so a failed request, or a reply that does not parse, reaches neither the
 * listener nor the activity.
 */
package com.id10000.jdd.frame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.id10000.jdd.frame.dialog.listener.DialogListener;
import com.id10000.jdd.frame.http.OkGoUpdateHttpUtil;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
import com.vector.update_app.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailUtil {
    public static void getGoodInfo2(String itemcode, Activity mContext, DialogListener dialogListener) {
        OkGoUpdateHttpUtil okGoUpdateHttpUtil = new OkGoUpdateHttpUtil();
        okGoUpdateHttpUtil.asyncGet(StringUtils.getGoodsInfoUrl(itemcode), new HashMap<>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                Log.e("getGoodInfo2", result);
                try {
                    // A reply counts as good only when it is non-empty and contains the text
                    // SUCCESS somewhere; any other reply goes to the empty onError.
                    if (StringUtils.isNotEmpty(result) && result.contains("SUCCESS")) {
                        JSONObject root = new JSONObject(result);
                        // getJSONObject throws if data or item is missing; the catch below only
                        // prints it, so no dialog is created.
                        JSONObject item = root.getJSONObject("data").getJSONObject("item");
                        AlertDialog dialog = UIUtil.createDialogDiscounts11(1, item.optString("title"), itemcode, mContext);
                        dialogListener.setDialog(dialog);
                    } else onError("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }
    public static void getGoodInfoImgs(String itemcode, final GoodsDetailActivity context) {
        OkGoUpdateHttpUtil okGoUpdateHttpUtil = new OkGoUpdateHttpUtil();
        okGoUpdateHttpUtil.asyncGet(StringUtils.getGoodsInfoImg(itemcode), new HashMap<>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        // strip the JSONP wrapper
                        String jsonBody = result.replace("mtopjsonp1(", "");
                        // Removes only the single last character. For example,
                        // mtopjsonp1({"data":{}}) becomes {"data":{}} after both steps.
                        jsonBody = jsonBody.substring(0, jsonBody.length() - 1);
                        JSONObject root = new JSONObject(jsonBody);
                        JSONObject data = root.getJSONObject("data");
                        // optJSONObject yields null when wdescContent is absent, and an empty list
                        // is still passed to the activity.
                        JSONObject wdescContent = data.optJSONObject("wdescContent");
                        List<String> list = new ArrayList<>();
                        if (wdescContent != null) {
                            JSONArray pages = wdescContent.getJSONArray("pages");
                            int l = pages.length();
                            // The greedy .+ captures from the first > to the last </img> on the
                            // same line of a page string, and only the first match in each page is
                            // used.
                            Pattern pattern = Pattern.compile(">(.+)</img>");
                            for (int i = 0; i < l; i++) {
                                Matcher matcher = pattern.matcher(pages.getString(i));
                                if (matcher.find()) {
                                    // The match still holds the leading > and the trailing </img>;
                                    // replace drops the tag and deleteCharAt(0) drops the >. A
                                    // protocol-relative URL starting with // gets "http:"
                                    // prepended, https and http URLs on the same host are kept as
                                    // they are, and any other host is skipped.
                                    String imgMatch = matcher.group();
                                    imgMatch = imgMatch.replace("</img>", "");
                                    StringBuilder sb = new StringBuilder(imgMatch);
                                    String imgUrl = sb.deleteCharAt(0).toString();
                                    if (imgUrl.startsWith("//img.alicdn.com")) list.add("http:" + imgUrl);
                                    else if (imgUrl.startsWith("https://img.alicdn.com"))
                                        list.add(imgUrl);
                                    else if (imgUrl.startsWith("http://img.alicdn.com"))
                                        list.add(imgUrl);
                                }
                            }
                        }
                        // Also reached with an empty list when no page matched the pattern.
                        context.addGoodsInfoImg(list);
                    } else onError("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
