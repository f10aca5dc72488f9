// Stand-in for the Alipay SDK (a billing service, not to be had here): no payment can be made, so
// every order comes back cancelled by the user (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String answer = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("memo", "6001".equals(answer) ? "用户取消" : "");
        result.put("result", "");
        return result;
    }
}
