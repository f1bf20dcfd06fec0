// Stand-in for the Qiyu customer-service SDK (not on Maven Central): a text message of the service session.
package com.qiyukf.unicorn.api.msg;

public class UnicornMessage {

    public final String sessionId;
    public final String content;

    UnicornMessage(String sessionId, String content) {
        this.sessionId = sessionId;
        this.content = content;
    }
}
