/*
 * Copies three entries of a payment result map into final fields; a key the map lacks leaves its
 * field null.
 */
package com.alvebex.park.entity.pay;

import java.util.Map;

import lombok.Getter;

/** The result map of an Alipay payment. */
@Getter
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> map) {
        resultStatus = map.get("resultStatus");
        result = map.get("result");
        memo = map.get("memo");
    }
}
