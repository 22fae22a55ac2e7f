/*
 * Copies resultStatus and result out of a raw string map into fields read through getters.
 */
package com.zenrora.zzb.net.entry;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 9000 代表支付成功
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
