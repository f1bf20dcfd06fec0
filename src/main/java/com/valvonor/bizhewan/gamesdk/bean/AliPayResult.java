package com.valvonor.bizhewan.gamesdk.bean;

import java.util.Map;

/**
 * 支付宝 payV2 的返回结果
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    /**
     * Keys other than resultStatus and result are ignored; a null map leaves both null.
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
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
