// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): observer of the SDK's start-up.
package com.netease.nimlib.sdk.lifecycle;

import com.netease.nimlib.sdk.Observer;

public interface SdkLifecycleObserver {
    void observeMainProcessInitCompleteResult(Observer<Boolean> observer, boolean register);
}
