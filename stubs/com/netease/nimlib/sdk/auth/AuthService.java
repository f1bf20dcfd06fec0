// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): log in and out.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
