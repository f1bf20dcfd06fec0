// Stand-in for the NetEase IM SDK (not on Maven Central in a usable version): the user's teams.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamService {
    int queryTeamCountBlock();

    InvocationFuture<List<Team>> queryTeamList();
}
