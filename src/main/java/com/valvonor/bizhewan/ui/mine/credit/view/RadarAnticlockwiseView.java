/*
 * Draws a radar chart of five scored categories as a custom View: concentric polygon rings and
 * spokes form the grid, each vertex gets an icon and a title, and a filled polygon marks each
 * category's percent. onSizeChanged sets the center and radius that every draw method reads.
 * onDraw paints the grid, the spokes, the labels and then the score region, so the region lies on
 * top. drawText records a tap rectangle for each label in clickRegionMap, and onTouchEvent looks
 * up a press there, moves the highlight and notifies the listener. Index i ties titles[i],
 * percents[i] and both icon arrays together.
 */
package com.valvonor.bizhewan.ui.mine.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.user.CreditInfoBean;
import com.valvonor.bizhewan.model.user.CreditItemsBean;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class RadarAnticlockwiseView extends View {
    private Context mContext;
    private Paint polygonPaint;//绘制多边形的画笔
    private Paint linePaint;//绘制连接线的画笔
    private Paint txtPaint;//绘制文本的画笔
    private Paint imgPaint;//绘制图片的画笔
    private Paint circlePaint;//绘制圆点的画笔
    private Paint regionColorPaint;//填充雷达区域的画笔
    private Paint regionLineColorPaint;//雷达区域边框颜色的画笔

    /**
     * Outer ring radius in pixels, set in onSizeChanged; it is zero until the first layout.
     */
    private float radius;
    private int centerX;
    private int centerY;
    private int count = 5;//最外层多边形的边数 默认5
    /**
     * In radians, and recomputed whenever count changes so the vertices stay evenly spread.
     */
    private float angle;//中心与相邻两点连线的夹角
    /**
     * Index of the highlighted label; drawText compares it with each i, so a value outside
     * 0..count-1 highlights none.
     */
    private int selectedPosition = 0;

    private int layerCount = 3;//多边形层级 默认3层
    /**
     * Static, so every instance shares these labels; their order must match the order setData uses
     * to fill percents.
     */
    public static String[] titles = {"日常活跃", "账号信息", "游戏消费", "好友关系", "历史行为"};
    /**
     * Fractions read by drawRegion: 0 puts a vertex on the innermost ring and 1 puts it on the
     * outer ring.
     */
    private float[] percents = {0f, 0f, 0f, 0f, 0f};//默认都是0，每项百分比

    /**
     * Icon edge length in pixels, and also the height that each label's text is centred against.
     */
    private int IMAGEHEIGHT;//图标的宽高一样
    /**
     * Plain pixels, not converted from dp like IMAGEHEIGHT.
     */
    private int IMAGE_TEXT_PADDING = 5;//图标和文字见距离

    private Bitmap[] iconNormal = new Bitmap[5];
    private Bitmap[] iconSelected = new Bitmap[5];

    /**
     * Filled only in drawText, so touches before the first draw match nothing. Each drawText pass
     * starts from an empty map, so it holds rectangles only for the current count.
     */
    private Map<Integer, RectF> clickRegionMap = new HashMap<>();

    public RadarAnticlockwiseView(Context context) {
        this(context, null);
    }

    public RadarAnticlockwiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarAnticlockwiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // count still holds its default of five here, so the constructor always sets up a pentagon
        // and loads five icon pairs.
        angle = (float) ((Math.PI * 2) / count);//计算角度

        polygonPaint = new Paint();
        polygonPaint.setColor(context.getResources().getColor(R.color.radarPolygonColor));
        polygonPaint.setAntiAlias(true);
        polygonPaint.setStyle(Paint.Style.STROKE);//设置为空心
        polygonPaint.setStrokeWidth(3f);//设置线宽

        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.radarLineColor));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);//设置为空心
        linePaint.setStrokeWidth(3f);//设置线宽

        txtPaint = new Paint();
        txtPaint.setColor(context.getResources().getColor(R.color.radarTxtColor));
        txtPaint.setAntiAlias(true);
        txtPaint.setStyle(Paint.Style.FILL);//设置为实心
        txtPaint.setTextSize(DisplayUtils.dp2px(12));//设置字体大小

        imgPaint = new Paint();
        imgPaint.setAntiAlias(true);
        imgPaint.setFilterBitmap(true);

        circlePaint = new Paint();
        circlePaint.setColor(context.getResources().getColor(R.color.radarCircleColor));
        circlePaint.setAntiAlias(true);

        regionColorPaint = new Paint();
        regionColorPaint.setColor(context.getResources().getColor(R.color.radarRegionColor));
        regionColorPaint.setStyle(Paint.Style.FILL);
        regionColorPaint.setAntiAlias(true);

        regionLineColorPaint = new Paint();
        regionLineColorPaint.setColor(context.getResources().getColor(R.color.radarRegionLineColor));
        regionLineColorPaint.setAntiAlias(true);
        regionLineColorPaint.setStyle(Paint.Style.STROKE);
        regionLineColorPaint.setStrokeWidth(4f);


        IMAGEHEIGHT = DisplayUtils.dp2px(16);
        // Entry i of each array is the icon drawn beside titles[i], so both arrays must keep the
        // same order.
        int[] ids = new int[]{R.drawable.ic_credit_1_normal, R.drawable.ic_credit_5_normal, R.drawable.ic_credit_4_normal, R.drawable.ic_credit_3_normal, R.drawable.ic_credit_2_normal};
        int[] idsSelected = new int[]{R.drawable.ic_credit_1_selected, R.drawable.ic_credit_5_selected, R.drawable.ic_credit_4_selected, R.drawable.ic_credit_3_selected, R.drawable.ic_credit_2_selected};

        // Loads exactly count icons; setCount later loads no more.
        for (int i = 0; i < count; i++) {
            iconNormal[i] = BitmapFactory.decodeResource(getResources(), ids[i]);
            iconSelected[i] = BitmapFactory.decodeResource(getResources(), idsSelected[i]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the width, and any height the parent offers is ignored. If dp2px(80) is
        // 240 and dp2px(50) is 150, a width of 1080 gives 1080 - 480 + 150 = 750.
        int height = width - DisplayUtils.dp2px(80) * 2 + DisplayUtils.dp2px(50);//50dp
        LogUtils.i("krj", "width:" + width + "height:" + height);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.i("krj", "w:" + w + "h:" + h);
        // Leaves dp2px(80) on each side for the labels; the integer division happens before the
        // value is stored as a float. With w = 1080 and a 240 margin the radius is (1080 - 480) /
        // 2 = 300.
        radius = (w - DisplayUtils.dp2px(80) * 2) / 2;
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The score region is drawn last, so its fill covers the grid, the spokes and any label
        // that overlaps it.
        drawPolygon(canvas);
        drawLines(canvas);
        drawText(canvas);
        drawRegion(canvas);
    }

    /**
     * 绘制多边形（连线）
     *
     * @param canvas
     */
    private void drawPolygon(Canvas canvas) {
        Path path = new Path();
        // With radius 300 and three layers, the rings sit at 100, 200 and 300.
        float r = radius / layerCount;//r是蜘蛛丝之间的间距
        // The same Path keeps collecting rings, so each drawPath call also strokes the rings added
        // before it.
        for (int i = 1; i <= layerCount; i++) {//中心点不用绘制
            float curR = r * i;//当前半径
            for (int j = 0; j < count; j++) {//循环计算每个点的坐标
                if (j == 0) {//第一个点在正上方
                    path.moveTo(centerX, centerY - curR);
                } else {
                    // Walks clockwise from the top. drawText and drawRegion walk the other way
                    // with 2π - angle*i, but both reach the same vertices, because 2π - angle*i
                    // equals angle*(count - i).
                    float x = (float) (centerX + curR * Math.sin(angle * j));
                    float y = (float) (centerY - curR * Math.cos(angle * j));
                    path.lineTo(x, y);
                }
            }
            path.close();//闭合
            canvas.drawPath(path, polygonPaint);//绘制蜘蛛丝
        }
    }

    /**
     * 绘制从中心点到多边形各个点的连线
     *
     * @param canvas
     */
    private void drawLines(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // Spokes end at the outer ring and use the same vertex formula as drawPolygon.
            float x = (float) (centerX + radius * Math.sin(angle * i));
            float y = (float) (centerY - radius * Math.cos(angle * i));

            canvas.drawLine(centerX, centerY, x, y, linePaint);//画中心到各个点的线
        }
    }

    /**
     * 设置雷达图形的边数
     * @param count
     */
    public void setCount(int count){
        // titles, percents and both icon arrays hold five entries, and drawing indexes them by
        // 0..count-1, so count must not exceed five.
        this.count = count;
        angle = (float) ((Math.PI * 2) / count);//重新计算角度
        invalidate();
    }

    /**
     * 设置多边形层级数目
     * @param layerCount
     */
    public void setLayerCount(int layerCount){
        // Must be positive, because drawPolygon and drawRegion divide radius by it.
        this.layerCount = layerCount;
        invalidate();
    }

    /**
     * 绘制文字和图标
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        clickRegionMap.clear();

        for (int i = 0; i < count; i++) {
            // The anchor sits 12 pixels beyond the outer vertex. Using 2π - angle*i makes i step
            // anticlockwise from the top, so with five sides i = 1 lands upper left and i = 4
            // upper right.
            float x = (float) (centerX + (radius + 12) * Math.sin((Math.PI * 2) - angle * i));
            float y = (float) (centerY - (radius + 12) * Math.cos((Math.PI * 2) - angle * i));

            Bitmap iconSrc;//图标
            if (i == selectedPosition) {
                iconSrc = iconSelected[i];//选中时的图标
                // txtPaint is shared, so its colour is reset for every label before the text is
                // measured and drawn.
                txtPaint.setColor(getResources().getColor(R.color.radarTxtColorSelected));
            } else {
                iconSrc = iconNormal[i];//未选中时的图标
                txtPaint.setColor(getResources().getColor(R.color.radarTxtColor));
            }

            String title = titles[i]; //文字
            float fontTotalWidth = txtPaint.measureText(titles[i]);//文字总宽度
            // Used for the width of the tap rectangle and for shifting the label away from its
            // anchor.
            int labelTotalWidth = (int) fontTotalWidth + IMAGEHEIGHT + IMAGE_TEXT_PADDING;//每一条分类的总宽度=文字宽度+图标宽度+图标与文字之间距离

            float left, top, right, bottom, textStartX, textStartY;
            RectF regionRect = null;//点击的区域
            // Only i == 0 gives an exact zero product, so this branch handles the top vertex. With
            // five sides the other branches take, in order, i = 4 (72°), 3 (144°), 2 (216°) and 1
            // (288°).
            if (angle * i == 0) {//0度 顶部中心点
                // labelTotalWidth / 2 is integer division; the icon and text are centred on the
                // anchor and raised above it.
                left = x - labelTotalWidth / 2;
                top = y - IMAGEHEIGHT - 10;
                right = left + IMAGEHEIGHT;
                bottom = top + IMAGEHEIGHT;

                canvas.drawBitmap(iconSrc, null, new RectF(left, top, right, bottom), imgPaint);//画icon
                // The tap area spans both icon and text and adds 5 pixels above and below the
                // icon.
                regionRect = new RectF(left, top - 5, left + labelTotalWidth, bottom + 5);//点击的区域,上下各加5的间距

                textStartX = left + IMAGEHEIGHT + IMAGE_TEXT_PADDING;
                Paint.FontMetrics fontMetrics = txtPaint.getFontMetrics();
                // This is the offset from the baseline to the middle of the font box; adding it to
                // the icon's centre line puts the middle of the text level with the middle of the
                // icon.
                float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;//基线中间点的y到底部的距离
                // bottom - IMAGEHEIGHT / 2 is the icon's centre line.
                textStartY = bottom - IMAGEHEIGHT / 2 + distance;
                canvas.drawText(title, textStartX, textStartY - 2, txtPaint);//画文字 绘制起始点X，Y表示的是文本底部的坐标,需要再减去一点值
            } else if ((Math.PI * 2) - angle * i > 0 && (Math.PI * 2) - angle * i < Math.PI / 2) {//第一象限
                // Upper-right vertex: the label starts 10 pixels right of the anchor and is
                // centred on it vertically.
                left = x + 10;
                top = y - IMAGEHEIGHT / 2;
                right = left + IMAGEHEIGHT;
                bottom = top + IMAGEHEIGHT;

                canvas.drawBitmap(iconSrc, null, new RectF(left, top, right, bottom), imgPaint);//画icon
                regionRect = new RectF(left, top - 5, left + labelTotalWidth, bottom + 5);//点击的区域

                textStartX = right + IMAGE_TEXT_PADDING;
                Paint.FontMetrics fontMetrics = txtPaint.getFontMetrics();
                float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;//基线中间点的y到底部的距离
                textStartY = bottom - IMAGEHEIGHT / 2 + distance;
                canvas.drawText(title, textStartX, textStartY - 2, txtPaint);//画文字 绘制起始点X，Y表示的是文本底部的坐标,需要再减去一点值
            } else if ((Math.PI * 2) - angle * i >= Math.PI / 2 && (Math.PI * 2) - angle * i < Math.PI) {//第二象限
                // Lower right: the label hangs 10 pixels below the anchor and starts about a
                // quarter of its width to the left. With labelTotalWidth 101, the int division
                // gives 101 / 2 = 50, and 50 * 0.5 = 25.
                left = x - labelTotalWidth / 2 * 0.5f;
                top = y + 10;
                right = left + IMAGEHEIGHT;
                bottom = top + IMAGEHEIGHT;

                canvas.drawBitmap(iconSrc, null, new RectF(left, top, right, bottom), imgPaint);//画icon
                regionRect = new RectF(left, top - 5, left + labelTotalWidth, bottom + 5);//点击的区域

                textStartX = right + IMAGE_TEXT_PADDING;
                Paint.FontMetrics fontMetrics = txtPaint.getFontMetrics();
                float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;//基线中间点的y到底部的距离
                textStartY = bottom - IMAGEHEIGHT / 2 + distance;
                canvas.drawText(title, textStartX, textStartY - 2, txtPaint);//画文字 绘制起始点X，Y表示的是文本底部的坐标,需要再减去一点值
            } else if ((Math.PI * 2) - angle * i >= Math.PI && (Math.PI * 2) - angle * i < Math.PI * 3 / 2) {//第三象限
                // Lower left: the label shifts three quarters of its width to the left (50 * 1.5 =
                // 75 for a width of 101), so most of it lies toward the outside.
                left = x - labelTotalWidth / 2 * 1.5f;
                top = y + 10;
                right = left + IMAGEHEIGHT;
                bottom = top + IMAGEHEIGHT;

                canvas.drawBitmap(iconSrc, null, new RectF(left, top, right, bottom), imgPaint);//画icon
                regionRect = new RectF(left, top - 5, left + labelTotalWidth, bottom + 5);//点击的区域

                textStartX = right + IMAGE_TEXT_PADDING;
                Paint.FontMetrics fontMetrics = txtPaint.getFontMetrics();
                float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;//基线中间点的y到底部的距离
                textStartY = bottom - IMAGEHEIGHT / 2 + distance;
                canvas.drawText(title, textStartX, textStartY - 2, txtPaint);//画文字 绘制起始点X，Y表示的是文本底部的坐标,需要再减去一点值
            } else if ((Math.PI * 2) - angle * i >= Math.PI * 3 / 2 && (Math.PI * 2) - angle * i < Math.PI * 2) {//第四象限
                // Upper left: the whole label ends 10 pixels left of the anchor.
                left = x - labelTotalWidth - 10;
                top = y - IMAGEHEIGHT / 2;
                right = left + IMAGEHEIGHT;
                bottom = top + IMAGEHEIGHT;

                canvas.drawBitmap(iconSrc, null, new RectF(left, top, right, bottom), imgPaint);//画icon
                regionRect = new RectF(left, top - 5, left + labelTotalWidth, bottom + 5);//点击的区域

                textStartX = right + IMAGE_TEXT_PADDING;
                Paint.FontMetrics fontMetrics = txtPaint.getFontMetrics();
                float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;//基线中间点的y到底部的距离
                textStartY = bottom - IMAGEHEIGHT / 2 + distance;
                canvas.drawText(title, textStartX, textStartY - 2, txtPaint);//画文字 绘制起始点X，Y表示的是文本底部的坐标,需要再减去一点值
            }
            // regionRect stays null only when no branch matched, and onTouchEvent skips null
            // entries.
            clickRegionMap.put(i, regionRect);
        }
    }

    /**
     * 绘制雷达区域
     */
    private void drawRegion(Canvas canvas) {
        Path path = new Path();
        float r = radius / layerCount;//r是蜘蛛丝之间的间距
        for (int i = 0; i < count; i++) {
            if (i == 0) {//第一个点在正上方
                // Each vertex sits at r + (radius - r) * percent from the centre. With radius 300,
                // r = 100 and a percent of 0.5, that is 100 + 200 * 0.5 = 200, the middle ring. A
                // zero score still leaves the vertex on the innermost ring.
                path.moveTo(centerX, centerY - r - (radius - r) * percents[i]);
            } else {
                float x = (float) (centerX + (r + (radius - r) * percents[i]) * Math.sin((Math.PI * 2) - angle * i));
                float y = (float) (centerY - (r + (radius - r) * percents[i]) * Math.cos((Math.PI * 2) - angle * i));

                path.lineTo(x, y);
            }
        }
        path.close();//闭合区域

        // The outline is stroked before the fill, so the fill paints over the inner half of the
        // 4-pixel stroke.
        canvas.drawPath(path, regionLineColorPaint);//圆点连接线
        canvas.drawPath(path, regionColorPaint);//填充雷达区域颜色
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press acts; moves and releases fall through to the final return.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int downX = (int) event.getX();
                int downY = (int) event.getY();

                //遍历判断点击了哪个模块
                for (Map.Entry<Integer, RectF> entry : clickRegionMap.entrySet()) {
                    int i = entry.getKey();
                    RectF rect = entry.getValue();

                    if (null != rect && rect.contains(downX, downY)) {
                        LogUtils.i("krj", "第" + i + "点击：" + titles[i]);
                        // The highlight and the listener are updated on the press itself, before
                        // any release.
                        selectedPosition = i;
                        invalidate();
                        if(null != listener){
                            listener.onClick(i);
                        }
                        break;
                    }
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Works like a tap on that label but does not call the listener; there is no range check.
     */
    public void setCurrentPosition(int position) {
        this.selectedPosition = position;
        invalidate();
    }

    public void setData(CreditInfoBean data) {
        // data must be non-null. When it has no credit details, nothing changes and no redraw
        // happens. The five sub-items are read without null checks, and their order must match
        // titles.
        CreditItemsBean creditDetails = data.getCredit_details();
        if (null != creditDetails) {
            percents[0] = creditDetails.daily_active.getPoint_percent();
            percents[1] = creditDetails.account_info.getPoint_percent();
            percents[2] = creditDetails.game_consume.getPoint_percent();
            percents[3] = creditDetails.friendship.getPoint_percent();
            percents[4] = creditDetails.history_action.getPoint_percent();

            invalidate();
        }
    }

    /**
     * Optional; onTouchEvent checks it for null before calling it.
     */
    private OnTitleClickListener listener;
    public interface OnTitleClickListener{
        /**
         * position is the index in titles of the tapped label.
         */
        void onClick(int position);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener){
        this.listener = listener;
    }
}
