// Stand-in for the Qiyu customer-service SDK (not on Maven Central): keeps the sent messages in memory, in order.
package com.qiyukf.unicorn.api.msg;

import java.util.ArrayList;
import java.util.List;

public final class MessageService {

    public static final List<UnicornMessage> sentMessages = new ArrayList<>();

    private MessageService() {
    }

    public static void sendMessage(UnicornMessage message) {
        sentMessages.add(message);
    }
}
