// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): a member of a team.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface TeamMember extends Serializable {
}
