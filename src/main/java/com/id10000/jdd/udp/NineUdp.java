/*
 * Fetches the active category list for one column type and delivers it to a NineFragment. A lazily
 * created shared instance sends the request through AtNetSdkServiceStub and returns its id. On
 * code 0 the callback caches the raw response and passes the parsed CategoryModel list to
 * updateCategoryList. A server error code, a parse exception or a transport failure ends in
 * netException instead.
 */
package com.id10000.jdd.udp;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.ui.newversion.main.NineFragment;
import com.id10000.jdd.ui.newversion.main.model.CategoryModel;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class NineUdp {

    public static NineUdp udp;

    /**
     * Lazily creates the shared instance on the first call; every later call returns that same
     * object.
     */
    public static NineUdp getInstance(){
        if (udp == null){
            udp = new NineUdp();
        }
        return udp;
    }

    /**
     * 获取分类
     * @param c_type
     * @param nineFragment
     * @return
     */
    public long getColumnCategoryList(int c_type, NineFragment nineFragment){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("c_type", c_type);
        requestParams.addQueryStringParameter("c_status", 1);
        // The id from lksudprequest is returned at once. The result arrives later in this
        // callback, which keeps the fragment passed in.
        return AtNetSdkServiceStub.lksudprequest(requestParams, URI.Address.getColumnCategoryList, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0){
                        // The raw JSON string is cached before parsing, so it is stored even if
                        // the Gson conversion below then fails.
                        StringUtils.setPrefsString("nineCategory", result);
                        HttpResult<List<CategoryModel>> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<List<CategoryModel>>>(){}.getType());
                        nineFragment.updateCategoryList(httpResult.getData());
                    } else {
                        // The server's msg text is shown as-is, and then the fragment is told to
                        // show its error state.
                        UIUtil.toastByText(jsonObject.getString("msg"));
                        nineFragment.netException();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers malformed JSON, a missing code field, and any exception thrown while
                    // parsing or inside updateCategoryList.
                    nineFragment.netException();
                }
            }

            @Override
            public void fail() {
                UIUtil.toastById(R.string.netexc);
                nineFragment.netException();
            }
        });
    }
}
