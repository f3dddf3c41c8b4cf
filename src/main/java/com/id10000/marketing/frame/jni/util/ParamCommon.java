/*
 * Builds the comma-separated command strings passed to AtNetSdkServiceStub. The request form
 * writes CMD_INTERFACE, two empty fields, the uid (or the device id when the uid is 0), fixed
 * channel and environment values, the socket id, the subcommand, the new-connection flag and two
 * timeouts. It then appends a JSON object that wraps the request parameters under data. The config
 * form writes CMD_CONFIG and the same header fields, without the empty pair or the JSON. Both
 * forms use one shared instance, created on the first getInstance call, whose fields supply the
 * default flag and timeouts of 10.
 */
package com.id10000.marketing.frame.jni.util;

import android.util.Log;
import android.util.Pair;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;

import java.util.List;

import org.json.JSONObject;

public class ParamCommon {

    private int bNewConn = 1;
    /**
     * Default conntmout and reqtmout values; the request form replaces both with 30 when a timeOut
     * parameter is present.
     */
    private int connTmOut = 10;
    private int reqTmOut = 10;

    //单例
    public static ParamCommon paramCommon;

    public static ParamCommon getInstance() {
        if (paramCommon == null) {
            paramCommon = new ParamCommon();
        }

        return paramCommon;
    }


    /**
     * Any exception while building, such as a null requestParams, is caught and printed, and the
     * partly built string is returned.
     */
    public String conversionAnd(RequestParams requestParams, long socketId, int subcmd, String clientCmd) {
        StringBuffer sb = new StringBuffer();
        try {
            //cmd
            sb.append(AtNetSdkServiceStub.CMD_INTERFACE);
            sb.append(",");

            // Two empty fields follow the command, so the uid is the fourth comma-separated value.
            sb.append(",");
            sb.append(",");

            // Uses the device id while the uid is 0.
            sb.append(StringUtils.getUid() == 0
                    ? StringUtils.getDevid()
                    : StringUtils.getUid());//uid
            sb.append(",");

            sb.append(2);//chanelid
            sb.append(",");

            sb.append(socketId);//socketid
            sb.append(",");

            sb.append(subcmd);//subcmd
            sb.append(",");

            sb.append(2);//evironment

            sb.append(",");

            sb.append(bNewConn);//newconn
            sb.append(",");

            //自定义的json
            JSONObject jsonObject = new JSONObject();
            List<Pair<String, String>> params = requestParams.queryStringParams;
            boolean isLongTimeOut = false;
            if (params != null && params.size() > 0) {
                // Every pair becomes a string-valued JSON member; a repeated key keeps its last
                // value, because put overwrites.
                for (int i = 0, len = params.size(); i < len; i++) {
                    String key = params.get(i).first;
                    String value = params.get(i).second;
                    jsonObject.put(key, value);
                    // Only the presence of a timeOut key matters, not its value: any timeOut
                    // switches both timeouts to 30.
                    if (key.equals("timeOut")) {
                        isLongTimeOut = true;
                    }
                }
            }

            if (isLongTimeOut) {
                sb.append(30);//conntmout
                sb.append(",");

                sb.append(30);//reqtmout
                sb.append(",");
            } else {
                sb.append(connTmOut);//conntmout
                sb.append(",");

                sb.append(reqTmOut);//reqtmout
                sb.append(",");
            }

            //jsonObject
            JSONObject jsonServer = new JSONObject();
            // Example: clientCmd getInfo with one pair (a, 1) ends the string with a JSON object
            // holding ser app, cmd getInfo and data {a: "1"}.
            jsonServer.put("ser", "app");
            jsonServer.put("cmd", clientCmd);

            // Parameter values are logged only when devEnv is 1; otherwise only the socket id and
            // the command are logged.
            if (PhoneApplication.getInstance().devEnv == 1) {
                Log.e("接口请求", socketId + "," + clientCmd + "," + jsonObject.toString());
            } else {
                Log.e("接口请求", socketId + "," + clientCmd);
            }
            jsonServer.put("data", jsonObject);

            sb.append(jsonServer.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Config form: header fields only, ending with a trailing comma after reqtmout and no JSON
     * payload; here the uid is the second field.
     */
    public String conversionAnd(long socketId, int subcmd) {
        StringBuffer sb = new StringBuffer();
        try {
            //cmd
            sb.append(AtNetSdkServiceStub.CMD_CONFIG);
            sb.append(",");

            sb.append(StringUtils.getUid() == 0
                    ? StringUtils.getDevid()
                    : StringUtils.getUid());//uid
            sb.append(",");

            sb.append(2);//chanelid
            sb.append(",");

            sb.append(socketId);//socketid
            sb.append(",");

            sb.append(subcmd);//subcmd
            sb.append(",");

            sb.append(2);//evironment

            sb.append(",");

            sb.append(bNewConn);//newconn
            sb.append(",");

            sb.append(connTmOut);//conntmout
            sb.append(",");

            sb.append(reqTmOut);//reqtmout
            sb.append(",");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
