package org.solsalin.util;

import android.util.Pair;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns request parameters into the flat JSON object ReqClient sends.
 */
public class ParamCommon {
    public static ParamCommon paramCommon;

    public static ParamCommon getInstance() {
        if (paramCommon == null) {
            paramCommon = new ParamCommon();
        }
        return paramCommon;
    }

    /**
     * e.g. {"uid":"12","ctype":"2"}; a repeated name keeps its last value.
     */
    public String getParamstojson(RequestParams requestParams) {
        JSONObject jsonObject = new JSONObject();
        List<Pair<String, String>> params = requestParams.queryStringParams;
        if (params != null) {
            for (Pair<String, String> param : params) {
                try {
                    jsonObject.put(param.first, param.second);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }
}
