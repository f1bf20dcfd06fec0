package com.valvonor.bizhewan.ui.widget.video.CustomMedia;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * 列表视频用的播放内核，基于系统 MediaPlayer（JZMediaSystem），增加 preSeekTo：
 * 还没开播时记下位置，开播后从该位置播放；已在播放或暂停时直接跳转。
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    public void preSeekTo(long time) {
        if (jzvd.state == Jzvd.STATE_PLAYING || jzvd.state == Jzvd.STATE_PAUSE) {
            seekTo(time);
        } else {
            // Jzvd seeks to this position itself when playback starts.
            jzvd.seekToInAdvance = time;
        }
    }
}
