// Stand-in for DanmakuFlameMaster (not on Maven Central): a view that scrolls the added items from
// right to left over the context's lines, drawn by the context's cache stuffer. Items enter at
// their time on the view's play clock; a tap on an item reports it to the click listener.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws the items itself in onDraw, redrawing each frame until paused, and ignores
 * enableDanmakuDrawingCache. Each newly shown item takes the next line in turn, modulo the
 * context's maximum lines, with no check for room, so items can overlap. An item's left edge is
 * the width minus elapsed time times (width + paintWidth) over 4000 ms divided by the speed
 * factor. With width 1000, paintWidth 200 and factor 1, 2000 ms after its time that gives 1000 −
 * 2000·1200/4000 = 400; the item is dropped once it is fully off the left, after 4000 ms. Its top
 * is line × (paintHeight + margin), and the play clock reads 0 until start().
 */
public class DanmakuView extends View implements IDanmakuView {

    /** Time (ms) an item takes to cross the view at speed factor 1. */
    private static final long CROSS_DURATION = 4000;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final AndroidDisplayer.DisplayerConfig displayerConfig = new AndroidDisplayer.DisplayerConfig();
    /** Items waiting for their time or on screen. */
    private final List<BaseDanmaku> items = new ArrayList<>();
    /** The line of each item that has been shown. */
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long playTime;
    private long resumedAt;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) {
            items.addAll(parsed.getCollection());
        }
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? playTime : playTime + SystemClock.uptimeMillis() - resumedAt;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        items.add(item);
        invalidate();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (remeasure && lines.containsKey(item)) {
            config.getCacheStuffer().measure(item, paint, false);
        }
        invalidate();
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        playTime = 0;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resume() {
        if (paused) {
            paused = false;
            resumedAt = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    public void pause() {
        if (started && !paused) {
            playTime = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public void release() {
        if (config != null && config.getCacheStuffer() != null) {
            config.getCacheStuffer().clearCaches();
        }
        items.clear();
        lines.clear();
        started = false;
        prepared = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || config == null || config.getCacheStuffer() == null) {
            return;
        }
        long now = getCurrentTime();
        // A copy, because the callbacks may add items while the list is drawn.
        for (BaseDanmaku item : new ArrayList<>(items)) {
            if (item.getTime() > now) {
                continue;
            }
            if (!lines.containsKey(item)) {
                if (config.getCacheStufferProxy() != null) {
                    config.getCacheStufferProxy().prepareDrawing(item, false);
                }
                config.getCacheStuffer().measure(item, paint, false);
                lines.put(item, nextLine);
                nextLine = (nextLine + 1) % config.getMaximumLines();
                if (callback != null) {
                    callback.danmakuShown(item);
                }
            }
            float left = left(item, now);
            if (left + item.paintWidth < 0) {
                items.remove(item);
                lines.remove(item);
                if (config.getCacheStufferProxy() != null) {
                    config.getCacheStufferProxy().releaseResource(item);
                }
                continue;
            }
            config.getCacheStuffer().drawDanmaku(item, canvas, left, top(item), false, displayerConfig);
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = getCurrentTime();
            Danmakus hit = new Danmakus();
            for (BaseDanmaku item : lines.keySet()) {
                float left = left(item, now);
                float top = top(item);
                if (event.getX() >= left && event.getX() <= left + item.paintWidth
                        && event.getY() >= top && event.getY() <= top + item.paintHeight) {
                    hit.addItem(item);
                }
            }
            if (hit.last() == null || !clickListener.onDanmakuClick(hit)) {
                clickListener.onViewClick(this);
            }
        }
        return true;
    }

    private float left(BaseDanmaku item, long now) {
        float distance = getWidth() + item.paintWidth;
        float duration = CROSS_DURATION / config.getScrollSpeedFactor();
        return getWidth() - (now - item.getTime()) * distance / duration;
    }

    private float top(BaseDanmaku item) {
        return lines.get(item) * (item.paintHeight + config.getDanmakuMargin());
    }
}
