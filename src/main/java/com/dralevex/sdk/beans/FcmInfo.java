/*
 * Plain holder of one player's status that IFcmCallback.onSuccess receives after IChannel.fcm; it
 * checks nothing, and every field starts at its Java default until a setter runs.
 */
package com.dralevex.sdk.beans;

/**
 * 防沉迷信息
 */
public class FcmInfo {

    private String uid;
    /**
     * Stays 0 until set, so a zero age cannot be told apart from an age that was never given.
     */
    private int age;
    private boolean realName;
    private boolean resumeGame;
    private String ext;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public boolean isResumeGame() {
        return resumeGame;
    }

    public void setResumeGame(boolean resumeGame) {
        this.resumeGame = resumeGame;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
