// Stand-in for the Qiyu customer-service SDK (not on Maven Central): the user shown to the service staff.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** JSON array of the user's fields. */
    public String data;
}
