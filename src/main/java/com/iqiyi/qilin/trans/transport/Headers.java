package com.iqiyi.qilin.trans.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers in the order they were put.
 */
public class Headers {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
