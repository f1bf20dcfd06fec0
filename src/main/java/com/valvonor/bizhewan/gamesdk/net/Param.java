package com.valvonor.bizhewan.gamesdk.net;

/**
 * One form field of a POST.
 */
public class Param {
    public String key;
    public String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
