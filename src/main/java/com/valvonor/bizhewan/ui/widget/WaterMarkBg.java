/*
 * A Drawable that paints a solid color, an optional bitmap stretched to the bounds, and then the
 * text labels rotated by an angle. The labels are either tiled over the whole area or drawn once
 * in the middle. The constructors take the labels, angle in degrees and font size in pixels, and
 * chained setters change the rest. draw picks the routine by drawType and wraps it in save/restore
 * so the rotation does not carry over to later drawing on the same canvas. In both modes the
 * labels stack in a block whose line step is font size plus spacing.
 */
package com.valvonor.bizhewan.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

public class WaterMarkBg extends Drawable {

    private Paint paint = new Paint();
    private List<String> labels;
    /**
     * Rotation angle in degrees as passed to Canvas.rotate.
     */
    private int degress;
    private int fontSizePx;
    /**
     * Values other than MULTI_LINE and ONE_LINE draw only the background color.
     */
    private int drawType = MULTI_LINE;
    private int spacing = 10;
    private int backgroundColor = Color.rgb(255, 255, 255);
    private Bitmap backgroundPic;

    private Paint backGroundPaint;
    public static final int MULTI_LINE = 1;
    public static final int ONE_LINE = 2;

    public WaterMarkBg(List<String> labels, int degress, int fontSizePx) {
        this.labels = labels;
        this.degress = degress;
        this.fontSizePx = fontSizePx;
        // Default text color is a half-transparent (alpha 125) light gray; setFontColor replaces
        // it.
        paint.setColor(Color.argb(125, 200, 200, 200));
        paint.setAntiAlias(true);
        paint.setTextSize(fontSizePx);
    }

    public WaterMarkBg(List<String> labels, int degress, int fontSizePx, int drawType) {
        this.labels = labels;
        this.degress = degress;
        this.fontSizePx = fontSizePx;
        this.drawType = drawType;
        paint.setColor(Color.argb(125, 200, 200, 200));
        paint.setAntiAlias(true);
        paint.setTextSize(fontSizePx);
    }

    public void draw(Canvas canvas) {
        // Right and bottom edges are used as width and height, which matches the size only when
        // the bounds start at 0,0.
        int width = getBounds().right;
        int height = getBounds().bottom;
        // Filled before save, so the background color is never rotated.
        canvas.drawColor(backgroundColor);
        canvas.save();
        switch (drawType) {
            case MULTI_LINE:
                drawMultiLine(canvas, width, height);
                break;
            case ONE_LINE:
                drawOneLine(canvas, width, height);
                break;
        }
        canvas.restore();
    }

    private void drawMultiLine(Canvas canvas, int width, int height) {
        if (backgroundPic != null) {
            // A null source rect scales the whole bitmap to the bounds before the rotation is
            // applied.
            canvas.drawBitmap(backgroundPic, null, new RectF(0, 0, width, height), backGroundPaint);
        }
        // Rotates about the top-left origin; the horizontal loop starting at -width reaches the
        // area that the rotation brings in from the left.
        canvas.rotate(degress);
        int maxTextWidth = getMaxTextWidth();
        // Empty labels give a width of 0, which would make the horizontal step zero and the loop
        // never end.
        if (maxTextWidth <= 0) {
            return;
        }
        int allTextHeight = getAllTextHeight();
        // E.g. height 1000 with two labels, font 30 and spacing 10: rowGap 100 and allTextHeight
        // 80, so rows sit at y 100, 280, 460, 640, 820 and 1000, and 1180 exceeds 1100 and stops.
        int rowGap = height / 10;
        int row = 0;
        // 奇数行向右错开一个文字宽度
        for (int fy = rowGap; fy <= height + rowGap; fy = fy + rowGap + allTextHeight, row++) {
            // Odd rows shift right by one text width and blocks are two widths apart; e.g. width
            // 500 and maxTextWidth 120 give row 0 at x -500, -260, -20, 220, 460 and row 1 at
            // -380, -140, 100, 340.
            for (float fx = -width + row % 2 * maxTextWidth; fx < width; fx = fx + maxTextWidth * 2) {
                int x = 0;
                for (String label : labels) {
                    canvas.drawText(label, fx, fy + x, paint);
                    // fy is the baseline of the first label; each following label moves down by
                    // font size plus spacing.
                    x = x + fontSizePx + spacing;
                }
            }
        }
    }

    private void drawOneLine(Canvas canvas, int width, int height) {
        if (backgroundPic != null) {
            canvas.drawBitmap(backgroundPic, null, new RectF(0, 0, width, height), backGroundPaint);
        }
        // Rotating about the center keeps the centered block centered after rotation.
        canvas.rotate(degress, width / 2, height / 2);
        int maxTextWidth = getMaxTextWidth();
        int allTextHeight = getAllTextHeight();
        // Centers the block vertically and adds fontSizePx to reach the first baseline; e.g.
        // height 400, two labels, font 30 and spacing 10 give (400-80)/2+30 = 190.
        int fy = (height - allTextHeight) / 2 + fontSizePx;
        // Centers the widest label horizontally; shorter labels share its left edge.
        float fx = (width - maxTextWidth) / 2;
        int x = 0;
        for (String label : labels) {
            canvas.drawText(label, fx, fy + x, paint);
            x = x + fontSizePx + spacing;
        }
    }

    private int getMaxTextWidth() {
        int maxTextWidth = 0;
        for (String label : labels) {
            float currentTextWidth = paint.measureText(label);
            if (maxTextWidth < currentTextWidth) {
                // Widths are truncated to whole pixels.
                maxTextWidth = (int) currentTextWidth;
            }
        }
        return maxTextWidth;
    }

    private int getAllTextHeight() {
        // Counts spacing after the last line too; e.g. three labels at 30px with spacing 10 give
        // 120.
        return (fontSizePx + spacing) * labels.size();
    }

    public void setAlpha(int i) {

    }

    public void setColorFilter(ColorFilter colorFilter) {

    }

    public int getOpacity() {
        return 0;
    }

    public WaterMarkBg setDrawType(int drawType) {
        this.drawType = drawType;
        return this;
    }

    public WaterMarkBg setFontColor(int color) {
        this.paint.setColor(color);
        return this;
    }

    public WaterMarkBg setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public WaterMarkBg setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    /**
     * Creates the paint used only for drawing this bitmap; a null bitmap skips bitmap drawing in
     * both modes.
     */
    public WaterMarkBg setBackground(Bitmap backgroundPic) {
        this.backgroundPic = backgroundPic;
        backGroundPaint = new Paint();
        return this;
    }
}
