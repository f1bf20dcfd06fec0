// Stand-in for the Qiyu customer-service SDK (not on Maven Central): a custom attachment kept as its raw text.
package com.qiyukf.unicorn.api.msg.attachment;

public class UnicornAttachmentBase {

    protected String attach;

    public UnicornAttachmentBase(String attach) {
        this.attach = attach;
    }
}
