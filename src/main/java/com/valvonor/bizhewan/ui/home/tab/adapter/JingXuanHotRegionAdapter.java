/*
 * Supplies a fixed set of four shortcut entries to an Android list-style view. The constructor
 * builds the entry list once, and getCount, getItem and getView only read it. Each getView call
 * builds a row with the entry's title and icon, and routes taps to the OnRegionItemClick given at
 * construction, passing the tapped HotRegionBean so the handler can switch on its id.
 */
package com.valvonor.bizhewan.ui.home.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

import java.util.ArrayList;
import java.util.List;

public class JingXuanHotRegionAdapter extends BaseAdapter {

    private final OnRegionItemClick mClickListener;

    public JingXuanHotRegionAdapter(Context context, OnRegionItemClick click) {
        mClickListener = click;
        layoutInflater = LayoutInflater.from(context);
        // The list's field initializer runs before this constructor body even though it is
        // declared below, so the list already exists here. Insertion order is display order:
        // position 0 is ID_TRY and position 3 is ID_TASK.
        hotRegionBeans.add(new HotRegionBean(HotRegionBean.ID_TRY, "试玩有奖", R.drawable.jingxuan_region_try));
        hotRegionBeans.add(new HotRegionBean(HotRegionBean.ID_648, "送648", R.drawable.jingxuan_region_648));
        hotRegionBeans.add(new HotRegionBean(HotRegionBean.ID_CARD, "比折会员", R.drawable.jingxuan_region_card));
        hotRegionBeans.add(new HotRegionBean(HotRegionBean.ID_TASK, "任务大厅", R.drawable.jingxuan_region_task));
    }

    private final LayoutInflater layoutInflater;
    private final List<HotRegionBean> hotRegionBeans = new ArrayList<>(4);

    @Override
    public int getCount() {
        return hotRegionBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return hotRegionBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; the list is only filled in the constructor, so each
        // position keeps the same entry.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is not used; with a
        // null parent, the root layout params from the XML are not applied.
        View itemView = layoutInflater.inflate(R.layout.layout_item_jingxuan_region_, null, false);
        ImageView imageView = itemView.findViewById(R.id.item_region_img);
        TextView textView = itemView.findViewById(R.id.item_region_title);
        final HotRegionBean regionBean = hotRegionBeans.get(i);
        textView.setText(regionBean.getTitle());
        // A resource id of 0 or less skips setImageResource, leaving whatever image the layout
        // itself defines.
        if (regionBean.getResourceId() > 0) {
            imageView.setImageResource(regionBean.getResourceId());
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // regionBean is captured per getView call, so each row reports its own entry.
                mClickListener.onClick(regionBean);
            }
        });
        return itemView;
    }

    /**
     * Holds one entry; the ID_ constants let click handlers tell entries apart by id rather than
     * by list position.
     */
    public static class HotRegionBean {
        public static final int ID_TRY = 1;
        public static final int ID_648 = 2;
        public static final int ID_CARD = 3;
        public static final int ID_TASK = 4;
        private int id;
        private String title;
        private int resourceId;

        public HotRegionBean(int id, String title, int resourceId) {
            this.id = id;
            this.title = title;
            this.resourceId = resourceId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    public interface OnRegionItemClick {
        void onClick(HotRegionBean bean);
    }
}
