/*
 * Holds one public, mutable key and value; UrlUtils turns these into query parameters and drops
 * any pair whose value is null.
 */
package com.valvonor.bizhewan.net.base;

/**
 * 表单参数：一个键值对
 */
public class Param {
    public String key;
    public String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
