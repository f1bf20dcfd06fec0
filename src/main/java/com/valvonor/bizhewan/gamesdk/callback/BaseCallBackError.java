/*
 * Mutable holder pairing an integer error code with a message, passed to the listeners' error
 * callbacks.
 */
package com.valvonor.bizhewan.gamesdk.callback;

public class BaseCallBackError {
    public int code;
    public String msg;
}
