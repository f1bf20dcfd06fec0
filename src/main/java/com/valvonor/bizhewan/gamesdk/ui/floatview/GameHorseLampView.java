/*
 * A horizontally scrolling marquee strip. setData inflates one text or image child per content
 * bean into an inner container. startScroll posts the view itself as a Runnable on a main-thread
 * Handler, so run() moves the container's scroll offset every 16 ms. The offset starts one lamp
 * width negative, so content enters from the right edge, and it wraps back once it passes the
 * container's measured width. Image children are kept in a list so updateContext can reload their
 * URLs with a new Context. Clicks on the close view and the empty area go to the two listener
 * interfaces when they are set.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.bean.GameTopRunContentBean;
import com.valvonor.bizhewan.gamesdk.ui.floatview.view.SizeChangedImageView;
import com.valvonor.bizhewan.gamesdk.utils.GlideUtil;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GameHorseLampView extends LinearLayout implements Runnable {
    /**
     * Bound to the main looper, so the scroll frames and the delayed image reload run on the UI
     * thread whichever thread calls startScroll or updateContext.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The shorter screen side in px, raised to at least 280dp; used as the negative start offset
     * so the strip begins fully off to the right.
     */
    private int horseLampWidth;

    private LinearLayout mainLayout;
    /**
     * Pixels moved per frame: 1.5dp converted by Utils.dip2px, which over 16 ms frames is roughly
     * 94dp per second.
     */
    private int scrollStep;

    private int viewMargin = 5;

    /**
     * Current horizontal scroll offset of mainLayout; advanced by run() and reset by startScroll
     * and on wrap.
     */
    private int currentX;
    private Context context;

    private View bzsdk_horse_lamp_close;

    private List<GameTopRunContentBean> mData;
    /**
     * Image children in insertion order, kept so updateContext can reload them; replaced with a
     * new list on every setData.
     */
    private List<SizeChangedImageView> mImageReference;
    private OnHorseCloseListener mCloseListener;
    private OnHorseLampClickListener mOnHorseLampClickListener;

    public void setOnHorseCloseClickListener(OnHorseCloseListener listener){
        this.mCloseListener = listener;
    }

    public void setmOnHorseLampClickListener(OnHorseLampClickListener listener){
        this.mOnHorseLampClickListener = listener;
    }

    public interface OnHorseCloseListener{
        void onHorseClosedClick();
    }

    public interface OnHorseLampClickListener{
        void onHorseLampClick();
    }

    public GameHorseLampView(Context context) {
        this(context, null);
    }

    public GameHorseLampView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameHorseLampView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    void initView(Context context){
        this.context = context;
        scrollStep = Utils.dip2px(context, 1.5f);

        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.setOrientation(LinearLayout.HORIZONTAL);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The smaller of width and height is used so the value does not depend on orientation,
        // e.g. a 1080x2340 display gives 1080 in either orientation.
        horseLampWidth = Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        if (horseLampWidth < Utils.dip2px(context,280)) {
            horseLampWidth = Utils.dip2px(context,280);
        }

        // Inflated with attachToRoot true, so the findViewById lookups that follow can find the
        // container, close and empty views; reordering them before this line would give null
        // views.
        LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutResIDByName(this.context, "view_bzsdk_horse_lamp"), this, true);

        mainLayout = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this.context, "bzsdk_horse_lamp_container"));

        bzsdk_horse_lamp_close = findViewById(ResourceUtil.getIdResIDByName(this.context, "bzsdk_horse_lamp_close"));
        bzsdk_horse_lamp_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onHorseClosedClick();
                }
            }
        });

        View emptyView = findViewById(ResourceUtil.getIdResIDByName(this.context, "bzsdk_horse_lamp_empty"));
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHorseLampClickListener != null) {
                    mOnHorseLampClickListener.onHorseLampClick();
                }
            }
        });
    }

    /**
     * Clears the container and the image list before adding, so each call replaces the content
     * rather than appending to it; a null or empty list leaves the strip empty. The scroll loop is
     * not restarted here and keeps its current offset.
     */
    public synchronized void setData(List<GameTopRunContentBean> list) {
        mData = list;
        mainLayout.removeAllViews();
        // Must be created before addData runs, because generateImage appends each image to this
        // list.
        mImageReference = new ArrayList<SizeChangedImageView>();
        if(list != null && list.size() > 0) {
            for (GameTopRunContentBean bean : mData) {
                addData(bean);
            }
        }
    }

    private void addData(GameTopRunContentBean contentBean) {
        // Only "text" and "pic" produce a child; any other type, including null, is skipped
        // without error.
        final String type = contentBean.getType();


        if ("text".equals(type)) {
            View view = generateText(contentBean.getContent());
            beforeAddView(view);
        } else if ("pic".equals(type)) {
            View view = generateImage(contentBean.getContent());
            beforeAddView(view);
        }
    }

    /**
     * Stores the new Context for later inflation. When images exist, it reloads every non-empty
     * URL through GlideUtil with that Context 500 ms later. The list is read from the field when
     * the delayed task runs, so a setData in between changes which images are reloaded.
     */
    public synchronized void updateContext(final Context context) {
        this.context = context;
        if (mImageReference != null && mImageReference.size() > 0) {
            //有图的话重新加载
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (SizeChangedImageView img : mImageReference) {
                        if (img != null) {
                            String url = img.getImageUrl();
                            if (!TextUtils.isEmpty(url)) {
                                GlideUtil.loadImgNoDef(context,url, img, null);
                            }
                        }
                    }
                }
            }, 500);
        }
    }

    private View generateImage(String url) {
        // Inflated without a parent; its layout params are set later in doAddView.
        SizeChangedImageView img = (SizeChangedImageView) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "view_bzsdk_horse_lamp_image"), null);
        listenSizeChange(img);
        GlideUtil.loadImgNoDef(context,url, img, null);
        // The URL is stored on the view itself so updateContext can reload it later without the
        // bean list.
        img.setImageUrl(url);
        mImageReference.add(img);
        return img;
    }

    private View generateText(String text){
        TextView textView = (TextView) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "view_bzsdk_horse_lamp_text"), null);
        textView.setText(text);
        return textView;
    }

    private void beforeAddView(View view) {
            doAddView(view);
    }

    private void listenSizeChange(SizeChangedImageView view) {
        view.setOnSizeChangeListener(new SizeChangedImageView.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
            }
        });
    }

    private void doAddView(View view) {
        // Width wraps the child's content and height fills the strip; viewMargin puts a left gap
        // of 5 px between neighbours.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.setMargins(viewMargin, 0, 0, 0);
        view.setLayoutParams(params);
        mainLayout.addView(view);
        // measure(0, 0) passes an UNSPECIFIED spec in both directions, so the child takes its
        // natural size right away.
        view.measure(0, 0);
    }

    public void startScroll() {
        // Removing pending callbacks first stops repeated calls from stacking several frame loops,
        // which would multiply the scroll speed.
        handler.removeCallbacks(this);
        currentX = -horseLampWidth;
        // Offset is reset to -horseLampWidth, so every start shows the content entering from the
        // right edge again.
        handler.post(this);
    }

    public void stopScroll() {
        handler.removeCallbacks(this);
    }

    int step=0;
    @Override
    public void run() {
        mainLayout.scrollTo(currentX, 0);
        currentX += scrollStep;
        // Wraps once the whole container has scrolled past the left edge. For example, with a 1080
        // px lamp, a 2000 px container and 3 px steps, one pass takes about (2000 + 1080) / 3 ≈
        // 1027 frames, roughly 16.4 s at 16 ms per frame.
        if (currentX >= mainLayout.getMeasuredWidth()) {
            mainLayout.scrollTo(-horseLampWidth, 0);
            currentX = -horseLampWidth;
        }
        // Reposts itself each frame; the loop runs until stopScroll removes the callback.
        handler.postDelayed(this, 16);
    }

}
