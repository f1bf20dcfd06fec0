// Stand-in for the Qiyu customer-service SDK (not on Maven Central): the chat look the app sets.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String leftAvatar;
    public String rightAvatar;
    public int avatarShape;
    public boolean hideLeftAvatar;
    public boolean hideRightAvatar;
    public boolean hideAudio;
    public boolean hideAudioWithRobot;
    public boolean hideEmoji;
}
