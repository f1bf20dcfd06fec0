/*
 * Reuses SearchTypeGameAdapter for its rows and replaces only the load-finish footer. The footer
 * is inflated from item_no_more_data_search, its guide text is wired to an optional listener, and
 * it is wrapped in BottomAdapter.LoadFinishHolder. The listener is read on each tap, so it can be
 * set before or after the footer exists.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.adapter.BottomAdapter;

public class SearchFuliCommonAdapter extends SearchTypeGameAdapter {

    private OnNoMoreDataGuideListener noMoreDataGuideListener;

    public SearchFuliCommonAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected RecyclerView.ViewHolder getLoadFinishHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_data_search, parent, false);
        TextView tv_no_more_guide = (TextView) view.findViewById(R.id.tv_no_more_guide);

        tv_no_more_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener means taps on the guide text do nothing.
                if (noMoreDataGuideListener != null) {
                    noMoreDataGuideListener.onNoMoreDataGuide();
                }
            }
        });
        // Wraps the view in the base LoadFinishHolder type instead of a custom holder, so this
        // class adds no binding logic of its own.
        BottomAdapter.LoadFinishHolder holder = new BottomAdapter.LoadFinishHolder(view);
        return holder;
    }

    public void setNoMoreDataGuideListener(OnNoMoreDataGuideListener noMoreDataGuideListener) {
        this.noMoreDataGuideListener = noMoreDataGuideListener;
    }

    /**
     * This nested interface is a separate type from the one in SearchCommonAdapter with the same
     * name, so callers must implement this one to register here.
     */
    public interface OnNoMoreDataGuideListener {
        void onNoMoreDataGuide();
    }

}
