// Stand-in for DanmakuFlameMaster (not on Maven Central): the settings of a danmaku view.
// Only what the stand-in view draws with is kept: speed, lines, margin and the cache stuffer.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * setDanmakuStyle, setDuplicateMergingEnabled, setScaleTextSize and preventOverlapping ignore
 * their arguments here, unlike the library. setMaximumLines keeps only the right-to-left count,
 * using 1 when the map or its entry is missing or not positive.
 */
public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    float scrollSpeedFactor = 1f;
    int maximumLines = 1;
    int danmakuMargin;
    BaseCacheStuffer cacheStuffer;
    BaseCacheStuffer.Proxy cacheStufferProxy;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = cacheStuffer;
        this.cacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        Integer lines = maxLines != null ? maxLines.get(BaseDanmaku.TYPE_SCROLL_RL) : null;
        maximumLines = lines != null && lines > 0 ? lines : 1;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventOverlapping) {
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public int getMaximumLines() {
        return maximumLines;
    }

    public int getDanmakuMargin() {
        return danmakuMargin;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return cacheStufferProxy;
    }
}
