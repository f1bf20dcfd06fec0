/*
 * Copies the resultStatus and result entries out of the Alipay result map once, at construction,
 * and exposes them read-only.
 */
package com.valvonor.bizhewan.model.pay;

import java.util.Map;

/**
 * Result map of an Alipay payment; resultStatus "9000" is paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * A key missing from rawResult leaves its field null.
     */
    public PayResult(Map<String, String> rawResult) {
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
