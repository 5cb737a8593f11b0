package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (payment can't run here: the served SDK calls Alipay's
 * servers): answers unpaid, resultStatus "6001" (user cancelled), unless a test sets {@link #paid}.
 */
public class PayTask {
    /** Set by a test to have payV2 answer "9000" (paid). */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
