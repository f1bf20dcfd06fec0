/*
 * Lazily created process-wide singleton whose only data is the aggregation version string, fixed
 * at "1.0.0" because the class offers no setter.
 */
package com.dralevex.sdk;

/**
 * Fixed facts about this aggregation build.
 */
public class MultiConfigInfo {
    private static MultiConfigInfo config;
    private String multiSDKVersion = "1.0.0";

    private MultiConfigInfo() {
    }

    public static MultiConfigInfo getInstance() {
        if (config == null) {
            config = new MultiConfigInfo();
        }
        return config;
    }

    public String getMultiSDKVersion() {
        return multiSDKVersion;
    }
}
