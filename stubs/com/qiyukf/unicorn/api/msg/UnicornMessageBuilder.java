// Stand-in for the Qiyu customer-service SDK (not on Maven Central): builds the messages of the service session.
package com.qiyukf.unicorn.api.msg;

public final class UnicornMessageBuilder {

    /** The one in-memory service session. */
    static final String SESSION_ID = "service";

    private UnicornMessageBuilder() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static UnicornMessage buildTextMessage(String sessionId, String text) {
        return new UnicornMessage(sessionId, text);
    }
}
