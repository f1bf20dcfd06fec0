/*
 * Builds the pages of a ViewPager, one per SearchRankBean. Each page gets a background chosen by
 * the bean's type and a vertical list of the bean's games, shown through its own
 * SearchRankGameAdapter. setData copies the beans and refreshes. instantiateItem attaches the
 * inflated page and returns the view itself as the page key, which isViewFromObject compares by
 * identity and destroyItem removes from the container.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.SearchRankBean;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchRankPagerAdapter extends PagerAdapter {
    private List<SearchRankBean> data=new ArrayList<>();

    /**
     * A null list is ignored and the current pages stay.
     */
    public void setData(List<SearchRankBean> list){
        if (list!=null){
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (data==null)return 0;
        return data.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_search_rank_item, container, false);
        ImageView iv_rank_bg=itemView.findViewById(R.id.iv_rank_bg);
        RecyclerView rv_game=itemView.findViewById(R.id.rv_game);

        SearchRankBean searchRankBean=data.get(position);

        // Any other type leaves whatever image the layout supplies; the page is freshly inflated,
        // so no image carries over from another page.
        if ("1".equals(searchRankBean.getType())){
                iv_rank_bg.setImageResource( R.drawable.search_rank_like_bg);
        }else if ("2".equals(searchRankBean.getType())){
            iv_rank_bg.setImageResource( R.drawable.search_rank_hot_bg);
        }else if ("3".equals(searchRankBean.getType())){
            iv_rank_bg.setImageResource( R.drawable.search_rank_new_bg);
        }

        // Each page gets a new nested adapter and layout manager. Its RecyclerView is newly
        // inflated, so the 18 dp spacing decoration is added only once per list.
        SearchRankGameAdapter rankGameAdapter=new SearchRankGameAdapter();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(rv_game.getContext(), LinearLayoutManager.VERTICAL,false);
        // 1: vertical spacing
        rv_game.addItemDecoration(new SpaceItemDecoration((int) DisplayUtils.dp2px(18.0F),1));
        rv_game.setLayoutManager(linearLayoutManager);
        rv_game.setAdapter(rankGameAdapter);


        // Passing the bean's type along lets the nested rows decide whether their rank area shows.
        rankGameAdapter.setData(searchRankBean.getType(),searchRankBean.getList());

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
