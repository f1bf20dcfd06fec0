/*
 * Builds a repeating, semi-transparent watermark bitmap with text drawn along rising diagonals and
 * sets it as a view's background. drawTextToBitmap measures the main text and the second text
 * sText, sizes a bounding box for each slant, draws both lines side by side, and wraps the bitmap
 * in a tiled drawable. Sizes for sText are computed once per instance and reused on later calls.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class WaterMarkTextUtil {

    /**
     * Box size for sText, filled on the first call in which sWitchPx is still 0.
     */
    int sWitchPx, sHigthPx;//元素宽度
    int oneTextPx;
    /**
     * Size in sp, converted to px through Utils.sp2px so it follows the user's font scale.
     */
    final int textSize = 13;
    String sText = "";//原始文字
    int offset = 10;
    int right = 10;
    int textLength;

    /**
     * Any exception returns null, and setWaterMarkTextBg then passes that null to setBackground,
     * which removes the view's background.
     */
    public BitmapDrawable drawTextToBitmap(Context context, String gText, int textColor) {
        try {
            String drawText = gText;
            Paint sPaint = new Paint();
            oneTextPx = Utils.sp2px(context, textSize);
            sPaint.setTextSize(oneTextPx);
            textLength = (int) sPaint.measureText(gText);
            int drawTextLength = (int) sPaint.measureText(sText);
            // If sText measures 0 px, the box stays 0 and is recomputed on each call.
            if (sWitchPx == 0) {
                sWitchPx = measurementWitch(drawTextLength);
                sHigthPx = measurementHigth(drawTextLength);
            }
            // Example: text 100 px wide gives a width of ceil(sqrt(10000 − 2000)) = 90 and a
            // height of ceil(sqrt(2000)) = 45.
            int wigthPx = measurementWitch(textLength);
            int higthPx = measurementHigth(textLength);
            // Width fits both slanted lines plus padding; the extra oneTextPx in the height leaves
            // room for the glyphs above the top of the path.
            Bitmap bitmap = Bitmap.createBitmap(wigthPx + sWitchPx + oneTextPx * 2 + offset + right,
                    higthPx + oneTextPx, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            Paint paint = new Paint();
            if (textColor != 0) {
                paint.setColor(textColor);
            } else {
                paint.setColor(Color.GRAY);
            }
            // setColor also sets alpha from the color, so alpha 80 of 255 has to be applied after
            // it.
            paint.setAlpha(80);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(oneTextPx);
            Path p = new Path();
            // 画第一行
            int offX = 10;
            // The path runs from bottom left to top right, so the text rises at the slope of its
            // box.
            p.moveTo(offX, higthPx + oneTextPx);
            p.lineTo(wigthPx + oneTextPx, oneTextPx);
            canvas.drawTextOnPath(drawText, p, 0, 0, paint);
            // 画第2行
            p.reset();
            // The second line starts after the first, separated by offset, shares its baseline at
            // the bottom, and rises by its own box height.
            p.moveTo(wigthPx + oneTextPx + offX + offset, higthPx + oneTextPx);
            p.lineTo(wigthPx + sWitchPx + oneTextPx * 2 + offset, oneTextPx + (higthPx - sHigthPx));
            canvas.drawTextOnPath(sText, p, 0, 0, paint);
            canvas.save();
            canvas.restore();
            BitmapDrawable bmpDraw = new BitmapDrawable(context.getResources(), bitmap);
            // REPEAT on both axes tiles the bitmap across the whole view.
            bmpDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bmpDraw.setDither(true);
            return bmpDraw;
        } catch (Exception e) {
            return null;
        }
    }

    public void setWaterMarkTextBg(View view, Context context, String gText) {
        view.setBackground(drawTextToBitmap(context, gText, 0));
    }

    public void setWaterMarkTextBg(View view, Context context, String gText, int textColor) {
        view.setBackground(drawTextToBitmap(context, gText, textColor));
    }

    /**
     * Splits the text length into a right triangle with height² = L²/5 and base² = 4L²/5, so
     * height/base is 1/2 and the text sits about 26.6° above horizontal.
     */
    private int measurementWitch(int length) {
        //求底边
        int square = length * length;
        return ceilInt(Math.sqrt(square - square / 5));
    }

    private int measurementHigth(int length) {
        //求高
        return ceilInt(Math.sqrt((length * length) / 5));//向上取整
    }

    /**
     * Rounds up, so the bitmap is never smaller than the measured slant.
     */
    public static int ceilInt(double d) {
        return (int) Math.ceil(d);
    }

}
