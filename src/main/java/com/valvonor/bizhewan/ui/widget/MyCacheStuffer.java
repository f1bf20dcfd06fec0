/*
 * Renders items for the danmaku library. Each item's tag must be a Map holding a String under
 * content and an optional Bitmap under bitmap. measure sizes the item from the text width plus
 * fixed image and margin widths. drawDanmaku then paints, within that size, a rounded translucent
 * strip, a light circle with the bitmap over it at the left, and finally the text.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * 自定义弹幕背景
 */
public class MyCacheStuffer extends BaseCacheStuffer {

    private int TEXT_RIGHT_PADDING;
    private float TEXT_SIZE;
    private float LEFTMARGE;
    private float RIGHTMARGE;
    private float IMAGEHEIGHT;
    private float strokeSize;
    private Paint  textPaint; // 文字的paint
    private final  Paint      mBorderPaint;
    private Paint mImgBgPaint;

    private Paint bgPaint;     // 背景色的paint
    private Paint imgPaint;     // 图像的paint

    private Context mContext;

    public MyCacheStuffer(Context context) {
        mContext = context;
        LEFTMARGE = DisplayUtils.getDimens(mContext, R.dimen.space_3dp);
        RIGHTMARGE = DisplayUtils.getDimens(mContext, R.dimen.space_13dp);
        IMAGEHEIGHT = DisplayUtils.getDimens(mContext, R.dimen.space_30dp);
        TEXT_SIZE = DisplayUtils.getDimens(mContext, R.dimen.space_12dp);
        strokeSize = 1.2f;
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAlpha(150);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(context.getResources().getColor(R.color.white));
        mBorderPaint.setStrokeWidth(strokeSize);

        mImgBgPaint = new Paint();
        mImgBgPaint.setStyle(Paint.Style.FILL);
        mImgBgPaint.setAntiAlias(true);
        mImgBgPaint.setColor(context.getResources().getColor(R.color.white_f2));

        imgPaint = new Paint();
        imgPaint.setAntiAlias(true);
        imgPaint.setFilterBitmap(true);


        bgPaint = new Paint();
        bgPaint.setColor(context.getResources().getColor(R.color.black));
        // Alpha is set after the color because setColor replaces alpha; 150 of 255 leaves the
        // black strip partly see-through.
        bgPaint.setAlpha(150);
        bgPaint.setAntiAlias(true);


        textPaint = new Paint();
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setColor(context.getResources().getColor(R.color.white));
        textPaint.setAntiAlias(true);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // The tag must be a Map with a String under content for the width measurement below to
        // work.
        final Map<String, Object> params = (Map<String, Object>) danmaku.tag;
        final String content = (String) params.get("content");
        final Bitmap bitmap = (Bitmap) params.get("bitmap");

        // The library's paint gets the same size as textPaint, so measured and drawn widths agree.
        paint.setTextSize(TEXT_SIZE);
        float contentWidth = paint.measureText(content);
        // Width is the avatar square plus both margins plus the text. With IMAGEHEIGHT 60,
        // LEFTMARGE 6, RIGHTMARGE 26 and text 100 wide, the item is 192 by 60.
        danmaku.paintWidth = contentWidth + IMAGEHEIGHT + LEFTMARGE + RIGHTMARGE;
        danmaku.paintHeight = IMAGEHEIGHT;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayConfig) {
        // 取出弹幕
        final Map<String, Object> params = (Map<String, Object>) danmaku.tag;
        if (params == null) return;
        final String content = (String) params.get("content");
        final Bitmap bitmap = (Bitmap) params.get("bitmap");
        final String nameColor = (String) params.get("color");

        int contentWidth = (int) textPaint.measureText(content);
        // The strip covers the measured width but is inset vertically by space_3dp at top and
        // bottom, with corners of half the image height, so the avatar circle stands taller than
        // the strip.
        RectF bgRectF = new RectF(left, top + DisplayUtils.getDimens(mContext, R.dimen.space_3dp), left + IMAGEHEIGHT + contentWidth + LEFTMARGE + RIGHTMARGE, top + IMAGEHEIGHT - DisplayUtils.getDimens(mContext, R.dimen.space_3dp));
        canvas.drawRoundRect(bgRectF, IMAGEHEIGHT / 2, IMAGEHEIGHT / 2, bgPaint);


        // The light circle is drawn before the bitmap so it shows behind it, and shows alone when
        // no bitmap is usable.
        RectF bgCircleRectF = new RectF(left, top, left + IMAGEHEIGHT, top + IMAGEHEIGHT);
        canvas.drawOval(bgCircleRectF, mImgBgPaint);

        if (bitmap != null && !bitmap.isRecycled()) {
            RectF circleRectF = new RectF(left, top, left + IMAGEHEIGHT, top + IMAGEHEIGHT);
            // A null source rect scales the whole bitmap into the square.
            canvas.drawBitmap(bitmap, null, circleRectF, imgPaint);

        }
        // bgPaint takes the same text size as textPaint so its font metrics can stand in for the
        // text's.
        bgPaint.setTextSize(TEXT_SIZE);
        float textStartX=left + (IMAGEHEIGHT) + LEFTMARGE ;
        // Centers the text vertically: the baseline is half the image height minus half the sum of
        // the font's top and bottom metrics. With IMAGEHEIGHT 60, top -30 and bottom 8, it sits 30
        // + 15 - 4 = 41 below top.
        float textStartY =  (int) (top + IMAGEHEIGHT / 2 - (bgPaint.getFontMetrics().top) / 2 - bgPaint.getFontMetrics().bottom / 2);
        // 绘制名字
        canvas.drawText(content, textStartX, textStartY, textPaint);
    }

    @Override
    public void clearCaches() {
        // 不用清除
    }
}
