/*
 * Loads the share-material categories and the paged share-material lists for the sharing
 * fragments. Each reply's "data" object is written to preferences before it is parsed.
 * getShareType turns that object into a map of three category lists using getTypeMap and
 * getModelList. getShareList parses it as HttpResult2<List<SharingMakes>> and hands the rows to
 * the list fragment. A non-zero code, a parse error or a network error ends in loadFail on the
 * fragment, plus a toast.
 */
package com.id10000.jdd.udp;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.udp.result.HttpResult2;
import com.id10000.jdd.ui.newversion.main.SharingMakesFragment;
import com.id10000.jdd.ui.newversion.main.model.CategoryModel;
import com.id10000.jdd.ui.newversion.main.model.SharingMakes;
import com.id10000.jdd.ui.newversion.main.sharing.SharingMakesListFragment;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharingMakesUdp {

    public static SharingMakesUdp udp;

    public static SharingMakesUdp getInstance() {
        if (udp == null) {
            udp = new SharingMakesUdp();
        }
        return udp;
    }

    //分享素材模块：获取分享素材及宣传资料分类
    public long getShareType(final SharingMakesFragment fragment, Activity activity, boolean menuShow) {
        // The category request carries no parameters.
        long result = AtNetSdkServiceStub.lksudprequest(new RequestParams(), URI.Address.getShareType, menuShow, activity, new UDPCallbackInterFace() {

            @Override
            public void success(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("code");
                    if (code == 0) {
                        // The reply is cached under "sharingMakes" before getTypeMap runs, so it
                        // is stored even if the fragment update later fails.
                        string = object.getJSONObject("data").toString();
                        StringUtils.setPrefsString("sharingMakes", string);
                        Map<String, List<CategoryModel>> map = getTypeMap(string);
                        // Parsing problems inside getTypeMap are swallowed there and do not reach
                        // the catch below; the fragment then gets a map with some lists empty.
                        fragment.updateTypeList(map);
                    }else {
                        fragment.loadFail();
                        UIUtil.toastByText(object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void fail() {
                fragment.loadFail();
                UIUtil.toastById(R.string.netexc);
            }
        });

        return result;
    }

    /**
     * The returned map always holds the keys "share_type", "marketing_material" and "newbie_type",
     * because the lists are put in before any parsing. A parse error stops filling at that point
     * and leaves the later lists empty.
     */
    public Map<String, List<CategoryModel>> getTypeMap(String string) {
        Map<String, List<CategoryModel>> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(string);
            List<CategoryModel> share = new ArrayList<>();
            List<CategoryModel> propaganda = new ArrayList<>();
            List<CategoryModel> knowledge = new ArrayList<>();
            map.put("share_type", share);
            map.put("marketing_material", propaganda);
            map.put("newbie_type", knowledge);
            // getJSONArray throws when a key is absent. For example, if "marketing_material" is
            // missing, share_type is never filled either, because the throw comes before the first
            // addAll, and all three lists stay empty.
            JSONArray array = object.getJSONArray("share_type");
            JSONArray array1 = object.getJSONArray("marketing_material");
            JSONArray array2 = object.getJSONArray("newbie_type");

            List<CategoryModel> list = getModelList(array.toString());
            share.addAll(list);
            list = getModelList(array1.toString());
            propaganda.addAll(list);
            list = getModelList(array2.toString());
            knowledge.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Each array element becomes one CategoryModel: its "id" goes to column_category_id and its
     * "type" to column_category_name. A malformed element stops the loop, and the models built
     * before it are still returned.
     */
    public List<CategoryModel> getModelList(String string) {
        List<CategoryModel> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(string);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                CategoryModel categoryModel = new CategoryModel();
                categoryModel.column_category_id = object.getString("id");
                categoryModel.column_category_name = object.getString("type");
                list.add(categoryModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //分享素材模块：获取分享素材列表
    public long getShareList(int type_id, String column_category_id, final int current,
                             final SharingMakesListFragment fragment, Activity activity,
                             boolean menuShow) {
        RequestParams params = new RequestParams();
        // The mapping crosses over: the type_id argument is sent as "classify", and
        // column_category_id is sent as "type_id".
        params.addQueryStringParameter("classify", type_id);
        params.addQueryStringParameter("type_id", column_category_id);
        params.addQueryStringParameter("current", current);
        // Pages are requested 20 rows at a time; current is sent as given.
        params.addQueryStringParameter("rowCount", 20);

        long result = AtNetSdkServiceStub.lksudprequest(params, URI.Address.getShareList, menuShow, activity, new UDPCallbackInterFace() {

            @Override
            public void success(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONObject httpResult2 = object.getJSONObject("data");
                        // The cache key joins both ids; for example, column_category_id "3" and
                        // type_id 2 give "SharingMakesList_3_2".
                        StringUtils.setPrefsString("SharingMakesList_" + column_category_id + "_" + type_id, httpResult2.toString());
                        HttpResult2<List<SharingMakes>> httpResult = StringUtils.fromJsonToJava2(httpResult2.toString(), new TypeToken<HttpResult2<List<SharingMakes>>>() {}.getType());
                        // Only the rows of the page reach the fragment; any paging totals in
                        // HttpResult2 are not passed on.
                        List<SharingMakes> list = httpResult.getRows();
                        fragment.updateList(list);
                    }else {
                        fragment.loadFail();
                        UIUtil.toastByText(object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void fail() {
                // The network-error toast is shown first, then the fragment is told the load
                // failed; the parse-error path also ends here.
                UIUtil.toastById(R.string.netexc);
                fragment.loadFail();
            }
        });

        return result;
    }
}
