/*
 * Builds a composite item row from XML attributes: a title, an optional description and an
 * optional image in an inflated layout, added as one full-size child of this ConstraintLayout. All
 * configuration happens once, in the constructor; afterwards only the description can be changed
 * or fetched. The only constructor needs an AttributeSet, which layout inflation supplies.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvonor.bizhewan.R;

public class AwardedActivitiesItemView extends ConstraintLayout {

    /**
     * 描述
     */
    private TextView tv_desc;
    /**
     * 标题
     */
    private TextView tv_title;

    /**
     * 奖项图片
     */
    private ImageView iv_awarded;

    public AwardedActivitiesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    /**
     * Attributes are read by index: 0 for the description, 4 the title, 2 the image size, 3 the
     * horizontal padding and 1 the image resource.
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AwardedActivitiesItemView);
        String desc = typedArray.getString(0);
        String title = typedArray.getString(4);
        int imgSizePx = (int) typedArray.getDimension(2, -1);
        int margin = (int) typedArray.getDimension(3, 0);
        int imgRid = typedArray.getResourceId(1, -1);
        // The layout is inflated with no parent, so its root layout params are discarded; the
        // child is added with MATCH_PARENT params at the end instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_awarded_activities_item, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_desc = view.findViewById(R.id.tv_desc);
        iv_awarded = view.findViewById(R.id.iv_awarded);
        // The -1 default, used when the attribute is absent, keeps the layout's own image size.
        // Any other value sets both width and height to the same pixel size, making the image
        // square.
        if (imgSizePx != -1){
            ViewGroup.LayoutParams layoutParams = iv_awarded.getLayoutParams();
            layoutParams.height=imgSizePx;
            layoutParams.width=imgSizePx;
        }
        // The description is hidden when the attribute is null or empty; setDesc later changes
        // only the text, so a hidden description stays GONE.
        if (TextUtils.isEmpty(desc))
            tv_desc.setVisibility(GONE);
        else
            tv_desc.setVisibility(VISIBLE);
        // Resource ids are positive, so the -1 default used when no image is given hides the
        // image.
        if (imgRid>0){
            iv_awarded.setVisibility(VISIBLE);
            iv_awarded.setImageResource(imgRid);
        }else{
            iv_awarded.setVisibility(GONE);
        }
        // The title is replaced only when one is given; otherwise the layout's own title text
        // remains.
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
        if (!TextUtils.isEmpty(desc))
            tv_desc.setText(desc);
        typedArray.recycle();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        // The margin attribute is applied as left and right padding on the inflated view, not as a
        // margin.
        if (margin > 0)
            view.setPadding(margin,0,margin,0);
        addView(view, layoutParams);
    }

    public void setDesc(CharSequence desc) {
        tv_desc.setText(desc);
    }

    public TextView getDesc(){
        return tv_desc;
    }
}
