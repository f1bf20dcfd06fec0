// Stand-in for the Qiyu customer-service SDK (not on Maven Central): reads a custom product attachment.
package com.qiyukf.unicorn.api.msg.attachment;

public interface CustomProductParser {
    UnicornAttachmentBase parseCustomProduct(String attach);
}
