/*
 * Callback contract for joining a team by id, optionally with an invite id.
 */
package com.valvonor.bizhewan.ui.chat;

public interface GlobalJoinTeamCall {
    void onJoinTeam(String teamId);
    void onJoinTeam(String teamId, String inviteId);
}
