// Stand-in for DanmakuFlameMaster (not on Maven Central): one danmaku (bullet comment) item.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left; the only kind the stand-in view draws. */
    public static final int TYPE_SCROLL_RL = 1;

    public Object tag;
    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int padding;
    public byte priority;
    public boolean isLive;
    /** Set by the cache stuffer's measure(). */
    public float paintWidth;
    public float paintHeight;

    private long time;

    /** Play time (ms) at which the item enters. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
