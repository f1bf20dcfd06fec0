package com.valvonor.bizhewan.gamesdk.bean;

import java.util.Map;

/**
 * 支付宝 payV2 的返回结果
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Keys other than resultStatus, result and memo are ignored; a null map leaves all three null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            } else if ("memo".equals(key)) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
