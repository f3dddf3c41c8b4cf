/*
 * Requests bargain data for the current user: a paged list of bargains, a paged list of bargain
 * steps, and joining a bargain. Each request adds the uid from StringUtils.getUid and parses the
 * reply into HttpResult, and only code 0 counts as success. The two list calls hand data to their
 * activity or call requestFail. Joining a bargain instead shows a toast with the server's message,
 * or the network error string. One lazily created static instance is shared through getInstance.
 */
package com.id10000.jdd.udp;

import com.google.gson.reflect.TypeToken;
import com.id10000.jdd.R;
import com.id10000.jdd.frame.common.StringUtils;
import com.id10000.jdd.frame.common.UIUtil;
import com.id10000.jdd.frame.common.URI;
import com.id10000.jdd.udp.result.BargainPersonResult;
import com.id10000.jdd.udp.result.BargainResult;
import com.id10000.jdd.udp.result.BargainStepResult;
import com.id10000.jdd.udp.result.HttpResult;
import com.id10000.jdd.udp.result.PageEntity;
import com.id10000.jdd.ui.bargain.BargainIngActivity;
import com.id10000.jdd.ui.bargain.BargainListActivity;
import com.id10000.marketing.frame.jni.AtNetSdkServiceStub;
import com.id10000.marketing.frame.jni.inface.UDPCallbackInterFace;
import com.id10000.marketing.frame.jni.util.RequestParams;

public class BargainUdp {
    public static BargainUdp udp;

    public static BargainUdp getInstance() {
        if (udp==null){
            udp = new BargainUdp();
        }
        return udp;
    }

    /**
     * 获取砍价列表
     * @param current
     * @param rowCount
     */
    public long getGoodsbargainList(long current, long rowCount, final BargainListActivity activity){
        RequestParams params = new RequestParams();
        // uid is attached in the same way in all three requests.
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.getGoodsbargainList, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                HttpResult<PageEntity<BargainResult>> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<PageEntity<BargainResult>>>() {}.getType());
                if (httpResult.getCode()==0){
                    PageEntity<BargainResult> data = httpResult.getData();
                    activity.updateData(data);
                }else
                    activity.requestFail();
            }

            @Override
            public void fail() {
                activity.requestFail();
            }
        });
    }

    /**
     * 获取砍价的具体步骤
     * @param current
     * @param rowCount
     */
    public long getGoodsBargainStepList(long num_iid, final long bargain_id, long current, long rowCount, final BargainIngActivity activity){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        URI.Address address;
        // num_iid decides the endpoint. A positive value such as 123 sends num_iid to
        // setMyGoodsBargain and leaves out bargain_id. Zero or a negative value sends bargain_id
        // to getGoodsBargainStepList instead. Both replies parse into the same PageEntity of
        // BargainPersonResult and reach the same updateData.
        if (num_iid>0){
            params.addQueryStringParameter("num_iid", num_iid);
            address = URI.Address.setMyGoodsBargain;
        }else {
            params.addQueryStringParameter("bargain_id", bargain_id);
            address = URI.Address.getGoodsBargainStepList;
        }
        params.addQueryStringParameter("current", current);
        params.addQueryStringParameter("rowCount", rowCount);
        return AtNetSdkServiceStub.lksudprequest(params, address, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                HttpResult<PageEntity<BargainPersonResult>> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<PageEntity<BargainPersonResult>>>() {}.getType());
                if (httpResult.getCode()==0){
                    PageEntity<BargainPersonResult> data = httpResult.getData();
                    activity.updateData(data);
                }else
                    activity.requestFail();
            }

            @Override
            public void fail() {
                activity.requestFail();
            }
        });
    }

    /**
     * 参与砍价
     */
    public long setGoodsBargainStep(long headbargain_id, final int bargain_type, final BargainIngActivity activity){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", StringUtils.getUid());
        params.addQueryStringParameter("bargain_id", headbargain_id);
        params.addQueryStringParameter("bargain_type", bargain_type);
        // This call uses the lksudprequest overload that takes a flag and the activity, unlike the
        // two list requests.
        return AtNetSdkServiceStub.lksudprequest(params, URI.Address.setGoodsBargainStep,true,activity, new UDPCallbackInterFace() {
            @Override
            public void success(String result) {
                HttpResult<BargainStepResult> httpResult = StringUtils.fromJsonToJava(result, new TypeToken<HttpResult<BargainStepResult>>() {}.getType());
                if (httpResult.getCode()==0){
                    BargainStepResult data = httpResult.getData();
                    // bargain_type is passed back to updateData along with the result, so the
                    // activity knows which kind of bargain step it requested.
                    activity.updateData(bargain_type,data);
                }else
                    UIUtil.toastByText(httpResult.getMsg());
            }

            @Override
            public void fail() {
                // A failed request shows the netexc string resource, and here too the activity is
                // not notified.
                UIUtil.toastById(R.string.netexc);
            }
        });
    }

}
