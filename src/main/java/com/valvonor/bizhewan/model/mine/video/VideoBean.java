package com.valvonor.bizhewan.model.mine.video;

/**
 * A video of the video list. No field of it is read yet.
 */
public class VideoBean {
}
