// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): an event observer.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
