/*
 * Requests advertisements of one type and routes the result by that type and by the calling
 * activity. Type 5 is handled only when the caller is a MainActivity: startup rows are preloaded
 * with Glide and their JSON is cached under bannerModel_5, while type-6 rows open a popup dialog.
 * Type 7 caches the first row and pushes it to a SearchRecordActivity only when it has changed.
 * Any other type hands the full list to a SuperRebateActivity. On a parse error or a request
 * failure, a SuperRebateActivity caller gets an empty list unless the type is 5.
 */
package com.id10000.jdd.udp;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.dialog.DialogUtils;
import com.id10000.jdd.udp.result.HttpResult2;
import com.id10000.jdd.ui.MainActivity;
import com.id10000.jdd.ui.newversion.main.SuperRebateActivity;
import com.id10000.jdd.ui.newversion.main.model.BannerModel;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RebateUdp {

    public static RebateUdp udp;

    /**
     * Lazily creates the shared instance; later calls return the same object.
     */
    public static RebateUdp getInstance(){
        if (udp == null){
            udp = new RebateUdp();
        }
        return udp;
    }

    /**
     * 广告
     * @param ad_type
     * @return
     */
    public long getAdvertisingList(final Activity activity, int ad_type, boolean hasCache){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("ad_type", ad_type);//5启动广告 6弹窗 7搜索栏
        requestParams.addQueryStringParameter("status", 8);
        // hasCache and the activity are passed to lksudprequest with status fixed at 8, and the
        // returned request id goes back to the caller.
        return AtNetSdkServiceStub.lksudprequest(requestParams, URI.Address.getAdvertisingList, hasCache, activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0){
                        // Rows are parsed from the nested data object rather than the top-level
                        // response, using HttpResult2.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        HttpResult2<List<BannerModel>> http = StringUtils.fromJsonToJava2(jsonObject1.toString(), new TypeToken<HttpResult2<List<BannerModel>>>(){}.getType());
                        List<BannerModel> rows = http.getRows();
                        if (ad_type == 5){//启动页
                            if (activity instanceof MainActivity){//首页
                                // The cached entry is cleared first, so it stays empty when no
                                // type-5 row arrives. When there are several type-5 rows, the last
                                // one written wins.
                                StringUtils.setPrefsString("bannerModel_"+5, "");
                                for(final BannerModel bannerModel:rows){
                                    if (bannerModel.ad_type == 5){//启动页
                                        // The Glide preload is posted to the UI thread and is
                                        // skipped if the activity is gone or finishing by the time
                                        // it runs.
                                        PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (activity != null && !activity.isFinishing()) {
                                                    Glide.with(activity).load(bannerModel.pic_url).preload();
                                                }
                                            }
                                        });
                                        String s = new Gson().toJson(bannerModel);
                                        StringUtils.setPrefsString("bannerModel_"+5, s);
                                    } else if (bannerModel.ad_type == 6){
                                        // Popup rows are handled in the same pass; each one
                                        // creates a dialog on the calling activity.
                                        DialogUtils.createPopupsDialog(bannerModel, activity);
                                    }
                                }
                            }
                        } else if (ad_type == 7){//搜索栏
                            if (rows.size()>0){
                                String s = new Gson().toJson(rows.get(0));
                                // The first row's JSON is compared with the cached string.
                                // Identical data neither rewrites the cache nor updates the
                                // screen, so a refresh happens only when the ad changes.
                                if (!s.equals(StringUtils.getPrefsString("bannerModel_"+ad_type))){
                                    StringUtils.setPrefsString("bannerModel_"+ad_type, s);

                                    if (activity != null && !activity.isFinishing())
                                        if (activity instanceof SearchRecordActivity){
                                            ((SearchRecordActivity) activity).updateAdvertising(rows.get(0));
                                        }
                                }
                            }
                        }
                        else {
                            // Types other than 5 and 7 give the whole row list, possibly empty, to
                            // a SuperRebateActivity; any other caller gets nothing.
                            if (activity instanceof SuperRebateActivity) {
                                ((SuperRebateActivity) activity).updateAdvertising(rows);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches a missing code or data field and any Gson failure. Type 5 stays
                    // silent, while other types give a SuperRebateActivity caller an empty list.
                    e.printStackTrace();
                    if (ad_type != 5){
                        if (activity instanceof SuperRebateActivity){
                            ((SuperRebateActivity) activity).updateAdvertising(new ArrayList<BannerModel>());
                        }
                    }
                }
            }

            @Override
            public void fail() {
                // A transport failure follows the same rule as the exception path: an empty list
                // for a SuperRebateActivity unless the type is 5.
                if (ad_type != 5){
                    if (activity instanceof SuperRebateActivity){
                        ((SuperRebateActivity) activity).updateAdvertising(new ArrayList<BannerModel>());
                    }
                }
            }
        });
    }
}
