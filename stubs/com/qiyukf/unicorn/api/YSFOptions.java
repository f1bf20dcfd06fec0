// Stand-in for the Qiyu customer-service SDK (not on Maven Central): the SDK options the app keeps.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public UICustomization uiCustomization;
}
