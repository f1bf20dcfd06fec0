// Stand-in for the Qiyu customer-service SDK (not on Maven Central): reads an attachment back from its text.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
