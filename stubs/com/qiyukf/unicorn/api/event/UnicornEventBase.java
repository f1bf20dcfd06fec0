// Stand-in for the Qiyu customer-service SDK (not on Maven Central): an app handler of an SDK event.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T event, Context context, EventCallback<T> callback);
}
