/*
 * Draws its text at a fixed sp size using a resized copy of the line's paint and moves the
 * baseline toward the line's vertical centre; getSize measures with the same resized paint, so the
 * reserved width matches the drawn text.
 */
package com.valvonor.bizhewan.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.blankj.utilcode.util.SizeUtils;

public class CustomVerticalCenterSpan extends ReplacementSpan {
    private int fontSizeSp;
    public CustomVerticalCenterSpan(int fontSizeSp) {
        this.fontSizeSp = fontSizeSp;
    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence sub = text.subSequence(start, end);
        TextPaint customPaint = getCustomTextPaint(paint);
        return (int) customPaint.measureText(sub.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence sub = text.subSequence(start, end);
        Paint customPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = customPaint.getFontMetricsInt();
        // Moves the baseline by a third of the gap between the text's centre and the line's
        // centre; e.g. y=40, ascent=-30, descent=8, top=0, bottom=50 gives (58/2 - 25)/3 = 1, so
        // transY = 39.
        int transY = y - ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - (bottom + top) / 2) / 3;
        canvas.drawText(sub.toString(), x, transY, customPaint);
    }
    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(SizeUtils.sp2px(fontSizeSp));
        return paint;
    }
}
