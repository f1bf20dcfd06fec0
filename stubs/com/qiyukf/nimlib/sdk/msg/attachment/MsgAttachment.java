// Stand-in for the Qiyu customer-service SDK (not on Maven Central): a message attachment.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
