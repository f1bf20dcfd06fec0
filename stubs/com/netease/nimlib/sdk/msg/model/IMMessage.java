// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): a chat message.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public interface IMMessage extends Serializable {
}
