/*
 * Carries a reservation on/off state, optionally tied to a game id, as a plain message object.
 */
package com.valvonor.bizhewan.model.event;

public class ReservationEvent {

    private boolean isReservation;
    private int gameId;

    /**
     * Leaves gameId at 0, so receivers cannot tell which game changed and must treat 0 as no game
     * given.
     */
    public ReservationEvent(boolean isReservation) {
        this.isReservation = isReservation;
    }

    public ReservationEvent(int gameId, boolean isReservation) {
        this.isReservation = isReservation;
        this.gameId = gameId;
    }

    public boolean isReservation() {
        return isReservation;
    }

    public void setReservation(boolean reservation) {
        isReservation = reservation;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
