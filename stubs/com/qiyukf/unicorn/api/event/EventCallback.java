// Stand-in for the Qiyu customer-service SDK (not on Maven Central): the callback handed to an event handler.
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
}
