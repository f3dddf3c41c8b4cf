/*
 * Issues search requests and routes the results straight to the screen that asked. It fetches and
 * caches the hot-search list, runs product searches for the search-result screen, the goods-detail
 * page or the category fragment, and loads similar Taobao items for the shopping cart. All three
 * requests go through AtNetSdkServiceStub.lksudprequest on a lazily created shared instance.
 * search and shopCarSimilar share one endpoint, URI.Address.search, and both parse its "data"
 * object into SearchResult<SearchList>. When the list is null they substitute empty per-platform
 * lists, so callers never receive a null list.
 */
package com.id10000.jdd.udp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.frame.common.ValueUtils;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.SearchList;
import com.id10000.jdd.udp.result.SearchResult;
import com.id10000.jdd.ui.main.model.GoodsInfo;
import com.id10000.jdd.ui.newversion.goods.GoodsDetailActivity;
import com.id10000.jdd.ui.newversion.main.MainCategoryFragment;
import com.id10000.jdd.ui.newversion.main.ShopCarFragment;
import com.id10000.jdd.ui.newversion.search.SearchRecordActivity;
import com.id10000.jdd.ui.newversion.search.SearchResultActivity;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchUdp {

    public static SearchUdp udp;

    /**
     * Lazily creates the shared instance on first use and returns it on every later call.
     */
    public static SearchUdp getInstance() {
        if (udp == null) {
            udp = new SearchUdp();
        }

        return udp;
    }

    //获取搜索热搜列表
    public long getSearchHotList(final SearchRecordActivity searchRecordActivity) {
        RequestParams params = new RequestParams();
        // Only status 1 is ever requested.
        params.addQueryStringParameter("status", 1);

        long result = AtNetSdkServiceStub.lksudprequest(params, URI.Address.getSearchHotList, new UDPCallbackInterFace() {

            @Override
            public void success(String string) {
                try {
                    // The whole reply is parsed into HttpResult<List<SearchRecord>> with
                    // StringUtils.fromJsonToJava before the code is checked.
                    HttpResult<List<SearchRecord>> httpResult = StringUtils.fromJsonToJava(string, new TypeToken<HttpResult<List<SearchRecord>>>(){}.getType());
                    int code = httpResult.getCode();
                    // With a non-zero code nothing is cached and updateHotList is not called, so
                    // the activity keeps whatever list it already shows.
                    if (code == 0) {
                        // The raw reply string, not just the data part, is stored under the
                        // preference key "getSearchHotList".
                        ValueUtils.setPrefsString("getSearchHotList", string);
                        searchRecordActivity.updateHotList(httpResult.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure and a transport failure both leave the screen with an empty
                    // list.
                    searchRecordActivity.updateHotList(new ArrayList<SearchRecord>());
                }
            }

            @Override
            public void fail() {
                searchRecordActivity.updateHotList(new ArrayList<SearchRecord>());
            }
        });

        return result;
    }

    //获取商品列表
    public long search(String keyword, final String num_iids, int type,
                       int hasCoupon, int sort, String cat, int current, final Context context,
                       boolean menuShow, final MainCategoryFragment mainCategoryFragment) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("keyword", keyword);
        // num_iid is sent only when type is 1 and num_iids is non-empty; for any other type it is
        // dropped.
        if(StringUtils.isNotEmpty(num_iids) && type == 1)
            params.addQueryStringParameter("num_iid", num_iids);
        // type 4 is sent as 7 and every other value passes through unchanged; for example, type 1
        // sends 1 and type 4 sends 7.
        params.addQueryStringParameter("type", type == 4 ? 7 : type);
        params.addQueryStringParameter("isTmall", 0);
        String uuid = StringUtils.getDeviceUuid(context);
        // When no device UUID is available, the literal "0" is sent as IMEI.
        params.addQueryStringParameter("IMEI", TextUtils.isEmpty(uuid) ? "0" : uuid);
        // Paging, filter and sort fields are added only for a SearchResultActivity context or when
        // a category fragment is given. A GoodsDetailActivity call therefore sends just keyword,
        // type, isTmall, IMEI and any num_iid.
        if (context instanceof SearchResultActivity || mainCategoryFragment != null) {
            params.addQueryStringParameter("hasCoupon", hasCoupon);
            params.addQueryStringParameter("sort", sort);
            params.addQueryStringParameter("current", current);
            params.addQueryStringParameter("cat", cat);
            params.addQueryStringParameter("rowCount", 20);
        }

        long result = AtNetSdkServiceStub.lksudprequest(params, URI.Address.search, menuShow, context, new UDPCallbackInterFace() {

            @Override
            public void success(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONObject object1 = object.getJSONObject("data");
                        // Only the "data" object is re-serialized and parsed, using
                        // StringUtils.fromJsonToJava3.
                        SearchResult<SearchList> searchList = StringUtils.fromJsonToJava3(object1.toString(), new TypeToken<SearchResult<SearchList>>(){}.getType());

                        if(searchList != null){
                            SearchList result = searchList.getList();
                            // A missing list becomes a SearchList with empty JD, TB, PDD and VPH
                            // lists, so the result handlers below do not have to check for null.
                            if (result == null){
                                SearchList searchList1 = new SearchList();
                                searchList1.setJD(new ArrayList<GoodsInfo>());
                                searchList1.setTB(new ArrayList<GoodsInfo>());
                                searchList1.setPDD(new ArrayList<GoodsInfo>());
                                searchList1.setVPH(new ArrayList<GoodsInfo>());
                                result = searchList1;
                            }

                            // Results are routed by the same order of checks as the parameters.
                            // The goods-detail page receives only the TB list, the search screen
                            // receives the whole SearchList, and the fragment also receives
                            // current to place the page.
                            if (context instanceof GoodsDetailActivity) {
                                ((GoodsDetailActivity) context).updateAboutRecommend(result.getTB());
                            }else if (context instanceof SearchResultActivity) {
                                ((SearchResultActivity) context).updateList(result);
                            }else if (mainCategoryFragment != null) {
                                mainCategoryFragment.updateList(result, current);
                            }
                        }else {
                            mainCategoryFragment.requestFail();
                        }

                    }else {
                        // A non-zero code toasts the server "msg", then signals loadFinish to the
                        // search screen or requestFail to the fragment; the goods-detail page gets
                        // no signal.
                        UIUtil.toastByText(object.getString("msg"));
                        if (context instanceof SearchResultActivity) {
                            ((SearchResultActivity) context).loadFinish();
                        }else if (mainCategoryFragment != null) {
                            mainCategoryFragment.requestFail();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this block, including one thrown by the screen update
                    // methods, is routed through fail().
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void fail() {
                // Failures go to loadFail on the search screen or to requestFail on the fragment;
                // a goods-detail caller is not notified.
                if (context instanceof SearchResultActivity) {
                    ((SearchResultActivity) context).loadFail();
                }else if (mainCategoryFragment != null) {
                    mainCategoryFragment.requestFail();
                }
            }
        });
        return result;
    }

    //获取购物车相似推荐淘宝商品
    public long shopCarSimilar(String keyword, int type, int page,
                               final ShopCarFragment shopCarFragment, final ShopCarSimilarCallBack shopCarSimilarCallBack) {
        RequestParams params = new RequestParams();
        // No paging, filter or sort fields are sent, and the progress flag is always true, with
        // the Activity taken from the fragment.
        params.addQueryStringParameter("keyword", keyword);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("isTmall", 0);
        String uuid = StringUtils.getDeviceUuid(PhoneApplication.getInstance());
        params.addQueryStringParameter("IMEI", TextUtils.isEmpty(uuid) ? "0" : uuid);

        long result = AtNetSdkServiceStub.lksudprequest(params, URI.Address.search, true, shopCarFragment.getActivity(), new UDPCallbackInterFace() {

            @Override
            public void success(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONObject object1 = object.getJSONObject("data");
                        SearchResult<SearchList> searchList = StringUtils.fromJsonToJava3(object1.toString(), new TypeToken<SearchResult<SearchList>>(){}.getType());

                        if(searchList != null){
                            SearchList result = searchList.getList();
                            // Here only JD, TB and PDD are filled in with empty lists; only the TB
                            // list is read afterwards.
                            if (result == null){
                                SearchList searchList1 = new SearchList();
                                searchList1.setJD(new ArrayList<GoodsInfo>());
                                searchList1.setTB(new ArrayList<GoodsInfo>());
                                searchList1.setPDD(new ArrayList<GoodsInfo>());
                                result = searchList1;
                            }
                            // Only the TB items are delivered to the cart.
                            shopCarSimilarCallBack.onSuccess(result.getTB());
                        }else{
                            fail();
                        }
                    }else {
                        UIUtil.toastByText(object.getString("msg"));
                        fail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void fail() {
                // Every failure path, whether a network error, a non-zero code, a null result or a
                // parse error, ends here and delivers an empty list through onSuccess; the
                // callback has no failure method.
                shopCarSimilarCallBack.onSuccess(new ArrayList<GoodsInfo>());
            }
        });
        return result;
    }

    /**
     * Receives the similar-item list for the cart, which is empty when the request failed.
     */
    public interface ShopCarSimilarCallBack{
        void onSuccess(List<GoodsInfo> goodsInfos);
    }
}
