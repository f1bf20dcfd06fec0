/*
 * Supplies the guide's pages to a ViewPager. Each position inflates view_guide and fills its
 * image, title and subtitle from three parallel arrays at that index. Only the last page shows the
 * go button, which invokes the registered OnNextBtnCallback. Each inflated view is added to the
 * container and returned as its own page key, which isViewFromObject and destroyItem depend on.
 */
package com.valvonor.bizhewan.ui.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.valvonor.bizhewan.R;

public class GuidePagerAdapter extends PagerAdapter {

    /**
     * The length of this array sets the page count, so title and subTitle need at least as many
     * entries; each array has two now.
     */
    private int[] data=new int[]{R.drawable.pic_guide_one,R.drawable.pic_guide_two};

    private String[] title=new String[]{"超低折扣","小号回收"};

    private String[] subTitle=new String[]{"价格王者","二次利用"};

    private OnNextBtnCallback callback;

    public void setCallback(OnNextBtnCallback callback){
        this.callback=callback;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page's key is the view returned by instantiateItem, so an identity comparison matches
        // each page to its view.
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View v= LayoutInflater.from(container.getContext()).inflate(R.layout.view_guide,container,false);
        TextView tv_title=v.findViewById(R.id.tv_title);
        TextView tv_sub_title=v.findViewById(R.id.tv_sub_title);
        ImageView iv_guide=v.findViewById(R.id.iv_guide);
        TextView tv_go=v.findViewById(R.id.tv_go);
        iv_guide.setImageResource(data[position]);
        tv_title.setText(title[position]);
        tv_sub_title.setText(subTitle[position]);
        // With two images, only position 1 shows the button.
        if(position == data.length - 1){
            tv_go.setVisibility(View.VISIBLE);
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If setCallback was never called, tapping the button does nothing.
                    if(callback != null){
                        callback.onNext();
                    }
                }
            });
        }else {
            // Every other page hides the button explicitly, so it is never left showing on an
            // earlier page.
            tv_go.setVisibility(View.GONE);
        }
        // The view must be added to the container before it is returned, because destroyItem later
        // removes that same view.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnNextBtnCallback{
        void onNext();
    }

}
