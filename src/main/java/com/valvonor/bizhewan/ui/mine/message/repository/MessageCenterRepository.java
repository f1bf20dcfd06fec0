/*
 * Wraps the message-center endpoints behind a lazily created singleton. Each method builds a fresh
 * string-to-string parameter map and passes it, with the caller's callback, to
 * OkHttpClientManager.postAsyn against one fixed HttpUrl constant. No state is shared between
 * requests, so they may be issued in any order, and results reach the caller only through the
 * callback.
 */
package com.valvonor.bizhewan.ui.mine.message.repository;

import com.valvonor.bizhewan.model.mine.MessageCenterBean;
import com.valvonor.bizhewan.model.mine.MessageCenterNewBean;
import com.valvonor.bizhewan.model.mine.MessageCommonBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterRepository {

    /**
     * volatile makes the write in getInstance visible to other threads before they can read a
     * non-null reference, which the double-checked locking below relies on.
     */
    private static volatile MessageCenterRepository messageCenterRepository;

    private MessageCenterRepository() {
    }

    public static MessageCenterRepository getInstance() {
        if (messageCenterRepository == null) {
            synchronized (MessageCenterRepository.class) {
                // Rechecked under the lock because another thread may have created the instance
                // between the first check and acquiring the lock.
                if (messageCenterRepository == null) {
                    messageCenterRepository = new MessageCenterRepository();
                }
            }
        }
        return messageCenterRepository;
    }

    public void getMessageCenterData(ResultCallback<List<MessageCenterBean>> callback) {
        // Sent empty: this request carries no parameters.
        Map<String, String> map = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.MESSAGE_CENTER_DATA, callback, map);
    }

    public void getCommonMessageData(String type, int page, ResultCallback<List<MessageCommonBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // The map only holds strings, so the page number is concatenated into its decimal form,
        // e.g. 3 becomes "3".
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.COMMON_MESSAGE_LIST, callback, map);
    }

    public void readMessage(int messageId, String messageType, String noticeType, ResultCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        // Same string conversion as the page number: an id of 15 is sent as "15".
        map.put("message_id", messageId + "");
        map.put("message_type", messageType);
        map.put("notice_type", noticeType);
        OkHttpClientManager.postAsyn(HttpUrl.READ_MESSAGE, callback, map);
    }

    public void getMessageCenterNew(int page, ResultCallback<List<MessageCenterNewBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        OkHttpClientManager.postAsyn(HttpUrl.MESSAGE_CENTER_LIST_NEW, callback, map);
    }

    public void readMessageCenterNew(int messageId, String noticeType, ResultCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("message_id", messageId + "");
        map.put("notice_type", noticeType);
        OkHttpClientManager.postAsyn(HttpUrl.READ_MESSAGE_NEW, callback, map);
    }

}
