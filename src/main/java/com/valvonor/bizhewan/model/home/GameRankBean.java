package com.valvonor.bizhewan.model.home;

/**
 * A ranking entry of the home ranking request. No field of it is read yet.
 */
public class GameRankBean {
}
