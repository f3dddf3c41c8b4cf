/*
 * Pulls cart items out of a JSONP-wrapped cart query response and returns them as a JSON array
 * string. getWebRes fetches the response itself with a POST that carries the stored cookie, and
 * keeps four fields per item. getShopCar takes response text captured elsewhere, keeps eight
 * fields, and orders the items by the bundle list in the response hierarchy. Both cut out the JSON
 * object, walk the keys under data.data that start with item_, and return an empty string when the
 * marker is missing, the data is null or parsing throws a JSONException.
 */
package com.id10000.jdd.frame.shopcar;

import android.util.Log;

import com.id10000.jdd.frame.common.ValueUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarUtils {

    /**
     * Any network failure is only printed, so the buffer stays empty and the method falls through
     * to the empty-string return.
     */
    public static String getWebRes(String url) {
        URL realUrl;
        HttpURLConnection conn = null;
        BufferedReader br = null;
        StringBuffer buffer = new StringBuffer();
        try {
            realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            //添加请求头Cookie
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Cookie", ValueUtils.getPrefsString("taobao_cookie"));
            // Connecting may take up to 10 s and reading up to 40 s; either timeout throws into
            // the catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(40000);
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String temp;
            // readLine drops line breaks, so the whole response is joined into one line before
            // parsing.
            while ((temp = br.readLine()) != null) {
                buffer.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reader and connection are released in finally so they are closed on success and on
            // failure alike.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        String result = buffer.toString();
        JSONArray jsonArray = new JSONArray();
        //网页源码
        if (result.contains("mtopjsonp")){
            // Strips the callback wrapper: for mtopjsonp2({"api":...}) it keeps the text from
            // {"api" up to and including the last }. Requires {"api" to appear in the text.
            String json_str = result.substring(result.indexOf("{\"api\""), result.lastIndexOf("}")+1);
            try {
                JSONObject jsonObject = new JSONObject(json_str);
                // Both the outer data and the nested data must be present; otherwise the raw text
                // is logged and an empty string is returned.
                if (!jsonObject.isNull("data") && !jsonObject.getJSONObject("data").isNull("data")){
                    JSONObject js_data = jsonObject.getJSONObject("data").getJSONObject("data");
                    Iterator it = js_data.keys();  //获取子对象iterator
                    String num_iid; //商品ID
                    String title;   //商品名
                    String thumb_pic_url;    //商品主图
                    String itemPrice;   //商品价格
                    while (it.hasNext()) {//遍历子对象
                        String next = it.next().toString();//key
                        // Only keys prefixed item_ are cart items; all other component keys are
                        // skipped.
                        if (next.startsWith("item_")){
                            JSONObject child = js_data.getJSONObject(next);
                            // getJSONObject throws when fields or pay is missing, which ends the
                            // whole parse with an empty result, while optString gives an empty
                            // string for a missing text field.
                            JSONObject js_fields = child.getJSONObject("fields");
                            num_iid = js_fields.optString("itemId");
                            title = js_fields.optString("title");
                            thumb_pic_url = js_fields.optString("pic");
                            JSONObject pay = js_fields.getJSONObject("pay");
                            itemPrice = pay.optString("nowTitle");

                            JSONObject json = new JSONObject();
                            json.put("num_iid", num_iid);
                            json.put("title", title);
                            json.put("thumb_pic_url", thumb_pic_url);
                            json.put("price", itemPrice);
                            jsonArray.put(json);
                        }
                    }
                    Log.e("getWebRes", jsonArray.toString());
                    return jsonArray.toString();
                }else {
                    Log.e("getWebRes", result);
                    return "";
                }
            } catch (JSONException e) {
                Log.e("getWebRes", "异常加载结束");
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Same parse as getWebRes but on text the caller already has, so result must be non-null.
     * Items are first collected with their bundle id, then emitted in the order the hierarchy
     * lists bundles.
     */
    public static String getShopCar(String result){
        JSONArray jsonArray = new JSONArray();
        //网页源码
        if (result.contains("mtopjsonp")){
            String json_str = result.substring(result.indexOf("{\"api\""), result.lastIndexOf("}")+1);
            try {
                JSONObject jsonObject = new JSONObject(json_str);
                if (!jsonObject.isNull("data") && !jsonObject.getJSONObject("data").isNull("data")){
                    JSONObject js_data = jsonObject.getJSONObject("data").getJSONObject("data");
                    List<ShopCarEntity> shopCarEntityList = new ArrayList<>();
                    Iterator it = js_data.keys();  //获取子对象iterator
                    String itemPrice;   //商品价格
                    while (it.hasNext()) {//遍历子对象
                        String next = it.next().toString();//key
                        if (next.startsWith("item_")){
                            JSONObject child = js_data.getJSONObject(next);
                            JSONObject js_fields = child.getJSONObject("fields");
                            String title = js_fields.optString("title");
                            JSONObject pay = js_fields.getJSONObject("pay");
                            itemPrice = pay.optString("nowTitle");
                            String quantity = js_fields.optString("quantity");
                            // sku is required here too; a missing sku throws and empties the whole
                            // result.
                            JSONObject sku = js_fields.getJSONObject("sku");
                            String suk = sku.optString("skuId");
                            String thumb_pic_url = js_fields.optString("pic");
                            String num_href = js_fields.optString("outerUrl");
                            String num_iid = js_fields.optString("itemId");
                            // bundleId is kept on both the record and the entity, because the
                            // ordering pass below matches on the entity field.
                            String bundleId = js_fields.optString("bundleId");

                            JSONObject json = new JSONObject();
                            json.put("title", title);
                            json.put("price", itemPrice);
                            json.put("quantity", quantity);
                            json.put("suk", suk);
                            json.put("thumb_pic_url", thumb_pic_url);
                            json.put("num_href", num_href);
                            json.put("num_iid", num_iid);
                            json.put("bundleId", bundleId);
                            ShopCarEntity shopCarEntity = new ShopCarEntity();
                            shopCarEntity.bundleId = bundleId;
                            shopCarEntity.jsonObject = json;
                            shopCarEntityList.add(shopCarEntity);
                        }
                    }

                    // 按购物车中 bundle 的顺序输出商品
                    JSONObject hierarchy = jsonObject.getJSONObject("data").getJSONObject("hierarchy");
                    // extendBlock_1 lists bundle names such as bundle_123; removing the prefix
                    // gives 123, which is compared with each item's bundleId.
                    JSONObject structure = hierarchy.getJSONObject("structure");
                    JSONArray extendBlock_1 = structure.getJSONArray("extendBlock_1");
                    // Scans every item once for each bundle, so items whose bundle is not listed
                    // are dropped, items sharing a bundle keep their collection order, and a
                    // bundle listed twice outputs its items twice.
                    for (int i = 0; i < extendBlock_1.length(); i++){
                        // replaceAll takes a regular expression and removes every occurrence of
                        // bundle_, not only the leading one.
                        String bundle_number = extendBlock_1.getString(i).replaceAll("bundle_", "");
                        for (ShopCarEntity shopCarEntity : shopCarEntityList){
                            if (bundle_number.equals(shopCarEntity.bundleId)){
                                jsonArray.put(shopCarEntity.jsonObject);
                            }
                        }
                    }

                    Log.e("getWebRes", jsonArray.toString());
                    return jsonArray.toString();
                }else {
                    Log.e("getWebRes", result);
                    return "";
                }
            } catch (JSONException e) {
                Log.e("getWebRes", "异常加载结束");
                e.printStackTrace();
            }
        }
        return "";
    }
}
