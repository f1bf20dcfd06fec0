/*
 * Clips a WebView's drawing to a rounded rectangle whose four corners can be rounded
 * independently. The radii live in an eight-value array in the layout Path.addRoundRect reads: an
 * x and y radius per corner, ordered top-left, top-right, bottom-right, bottom-left. init fills it
 * with both top corners rounded and setCorner rebuilds it. onDraw turns it into a clip path on
 * each frame, using the size stored by onMeasure and onSizeChanged.
 */
package com.valvonor.bizhewan.gamesdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.valvonor.bizhewan.gamesdk.utils.Utils;

public class CornersWebView extends WebView {
    private boolean leftTopCorner;
    private boolean rightTopCorner;
    private boolean leftBottomCorner;
    private boolean rightBottomCorner;
    private int scrollX;
    private int scrollY = 0;
    private int vWidth;
    private int vHeight;
    private Path path;
    private RectF rectF;
    private int radius = 16;
    private float[] radiusArray = {0, 0, 0, 0, 0, 0, 0, 0};

    public CornersWebView(Context context) {
        super(context);
        init(context);
    }

    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CornersWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        path = new Path();
        rectF = new RectF();
        leftTopCorner = true;
        rightTopCorner = true;
        // The default radius is 16dp converted to pixels, so it looks the same across screen
        // densities. The bottom flags are still false at this point, so only the top pairs are
        // filled.
        int radiusDp = Utils.dip2px(context, 16);
        radius = radiusDp;
        if (leftTopCorner) {
            radiusArray[0] = radiusDp;
            radiusArray[1] = radiusDp;
        }
        if (rightTopCorner) {
            radiusArray[2] = radiusDp;
            radiusArray[3] = radiusDp;
        }
        // Bottom-left sits at 6-7, after bottom-right at 4-5, because addRoundRect walks the
        // corners clockwise.
        if (leftBottomCorner) {
            radiusArray[6] = radiusDp;
            radiusArray[7] = radiusDp;
        }
        if (rightBottomCorner) {
            radiusArray[4] = radiusDp;
            radiusArray[5] = radiusDp;
        }
    }

    /**
     * Takes the radius in pixels, not dp as init does. All eight values are cleared first, so a
     * corner switched off by this call goes back to square. For example, setCorner(20, false,
     * false, true, true) leaves indices 0-3 at 0 and sets 4-7 to 20.
     */
    public void setCorner(int radius, boolean leftTopCorner,
                          boolean rightTopCorner,
                          boolean leftBottomCorner,
                          boolean rightBottomCorner) {
        this.radius = radius;
        this.leftTopCorner = leftTopCorner;
        this.rightTopCorner = rightTopCorner;
        this.leftBottomCorner = leftBottomCorner;
        this.rightBottomCorner = rightBottomCorner;
        radiusArray[0] = 0;
        radiusArray[1] = 0;
        radiusArray[2] = 0;
        radiusArray[3] = 0;
        radiusArray[4] = 0;
        radiusArray[5] = 0;
        radiusArray[6] = 0;
        radiusArray[7] = 0;
        if (leftTopCorner) {
            radiusArray[0] = radius;
            radiusArray[1] = radius;
        }
        if (rightTopCorner) {
            radiusArray[2] = radius;
            radiusArray[3] = radius;
        }
        if (leftBottomCorner) {
            radiusArray[6] = radius;
            radiusArray[7] = radius;
        }
        if (rightBottomCorner) {
            radiusArray[4] = radius;
            radiusArray[5] = radius;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = this.getMeasuredWidth();
        vHeight = this.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        vWidth = w;
        vHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        scrollX = getScrollX();
        scrollY = getScrollY();
        path.reset();
        // WebView content is drawn with the canvas shifted by the scroll offset, so the clip rect
        // moves by the same amount to stay over the visible area. Scrolled 300 down in an 800-high
        // view, it spans y 300 to 1100.
        rectF.set(scrollX, scrollY, scrollX + vWidth, scrollY + vHeight);
        path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        // The clip must be set before super.onDraw so that the page itself is cut to the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
