// Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk:alipaysdk-android, not served).
// There is no Alipay app or cashier here, so payV2 answers that the payment was not made:
// resultStatus "6001", the answer when the user leaves the cashier. It never answers paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        return result;
    }
}
