// Stand-in for the Qiyu customer-service SDK (not on Maven Central): the SDK entry. It keeps
// its state in memory: the user, the unread count and its listeners. The service screen is a
// plain local screen (ServiceMessageActivity / ServiceMessageFragment); nothing goes over the network.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import java.util.ArrayList;
import java.util.List;

public final class Unicorn {

    private static boolean init;
    private static YSFUserInfo userInfo;
    private static int unreadCount;
    private static final List<UnreadCountChangeListener> unreadCountListeners = new ArrayList<>();

    private Unicorn() {
    }

    public static boolean initSdk() {
        init = true;
        return true;
    }

    public static boolean isInit() {
        return init;
    }

    /** Sets the user, or clears it with null. */
    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    /** Sets the user and answers the callback on the main thread. */
    public static boolean setUserInfo(YSFUserInfo info, final RequestCallback<Void> callback) {
        userInfo = info;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup container) {
        return ServiceMessageFragment.newInstance(title, source);
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            unreadCountListeners.add(listener);
        } else {
            unreadCountListeners.remove(listener);
        }
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    /** For tests: the unread count as the SDK reports it when messages arrive or are read; the listeners hear it on the main thread. */
    public static void setUnreadCount(final int count) {
        unreadCount = count;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UnreadCountChangeListener listener : new ArrayList<>(unreadCountListeners)) {
                    listener.onUnreadCountChange(count);
                }
            }
        });
    }
}
