/*
 * A horizontally scrolling row whose children come from a BaseAdapter. init inflates a layout that
 * holds an inner container. setAdapter registers a DataSetObserver. Each time the adapter reports
 * a change, the container is emptied and refilled with one new view per item, and each view is
 * wired to the item click listener. Items appear only after the adapter signals a change, not when
 * the adapter is set.
 */
package com.valvonor.bizhewan.gamesdk.ui.pay;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

public class HorizontalListView extends HorizontalScrollView {

    private AdapterView.OnItemClickListener mItemClickListener;

    private ViewGroup scrollView;

    private BaseAdapter mAdapter;

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors call this, so the inner container exists however the view is created.
     * Inflating with attachToRoot true makes the layout a child of this scroll view.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(context, "view_bzsdk_coupon_list_pay_"), this, true);
        scrollView = (ViewGroup) findViewById(ResourceUtil.getIdResIDByName(context, "coupon_pay_scroll"));

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Detaches the observer from any previous adapter first, so that adapter's changes no longer
     * rebuild this row. A null argument stops there, leaving no adapter listening. Setting an
     * adapter draws nothing until it calls notifyDataSetChanged.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
        if (adapter == null) {
            return;
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(observer);
    }

    /**
     * Only onChanged triggers a rebuild; onInvalidated leaves the current children as they are.
     */
    DataSetObserver observer = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            addView();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    // Rebuilds all child views from the adapter
    private void addView() {
        scrollView.removeAllViews();
        // getView is called with no convertView, so every item view is created anew. For an
        // adapter count of 3, the container ends with exactly 3 children.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(i, null, null);
            // The click listener is read at rebuild time, so a listener set after the last change
            // reaches the items only at the next change. The callback receives a null parent and
            // the position as both position and id; for example, the third item reports 2 and 2.
            if (mItemClickListener != null) {
                final int finalI = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(null, v, finalI, finalI);
                    }
                });
            }
            scrollView.addView(view);
        }
    }
}
