/*
 * Shows gift packages grouped by type. Each row has a type title and a nested vertical list, which
 * a GameGiftPackageSubAdapter fills with that group's gifts. The share callback set here is handed
 * to each inner adapter when a row is bound, so share taps on gifts reach whoever set it. Recycled
 * rows reuse their inner adapter and their divider.
 */
package com.valvonor.bizhewan.ui.game.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GiftPackageUIBean;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class GameGiftPackageAdapter extends RecyclerView.Adapter<GameGiftPackageAdapter.GameItemHolder> {

    /**
     * The callback is passed on only at bind time, so rows already bound keep the callback they
     * had until they are bound again; set it before setData.
     */
    private GameGiftPackageSubAdapter.ShareGiftCallback mShareGiftCallback;

    public void setmShareGiftCallback(GameGiftPackageSubAdapter.ShareGiftCallback shareGiftCallback) {
        mShareGiftCallback = shareGiftCallback;
    }

    public class GameItemHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView tv_gift_type_title;
        RecyclerView rv_type_gift;


        public GameItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_gift_type_title = itemView.findViewById(R.id.tv_gift_type_title);
            rv_type_gift = itemView.findViewById(R.id.rv_type_gift);
        }
    }

    /**
     * Backing list: setData replaces its contents, and getList returns this same list, not a copy.
     */
    List<GiftPackageUIBean> dataList = new ArrayList<>();

    public void setData(List<GiftPackageUIBean> data){
        // A null list is ignored and the previous rows stay.
        if (data!=null){
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_gift_package, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GameItemHolder holder, int position) {
        final GiftPackageUIBean uiBean = dataList.get(position);

        holder.tv_gift_type_title.setText(uiBean.getType_title());

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(holder.rv_type_gift.getContext(),RecyclerView.VERTICAL,false);

        holder.rv_type_gift.setLayoutManager(linearLayoutManager);
        // Nested scrolling stays off for the inner list, so it does not scroll on its own inside
        // the outer list.
        holder.rv_type_gift.setNestedScrollingEnabled(false);
        // A recycled row already has an inner adapter: it gets the current callback and the new
        // gifts, and no second divider is added.
        if (holder.rv_type_gift.getAdapter() != null && holder.rv_type_gift.getAdapter() instanceof GameGiftPackageSubAdapter) {

            GameGiftPackageSubAdapter adapter= (GameGiftPackageSubAdapter) holder.rv_type_gift.getAdapter();
            adapter.setmShareGiftCallback(mShareGiftCallback);
            adapter.setData(uiBean.getGift_list());
        }else {
            // This is the row's first bind. The divider is added only here because item
            // decorations accumulate, and adding one on every bind would stack them.
            GameGiftPackageSubAdapter adapter=new GameGiftPackageSubAdapter();
            adapter.setmShareGiftCallback(mShareGiftCallback);
            holder.rv_type_gift.setAdapter(adapter);
            adapter.setData(uiBean.getGift_list());
            holder.rv_type_gift.addItemDecoration(new RecycleViewDivider(
                    holder.rv_type_gift.getContext(),DividerItemDecoration.VERTICAL, (int) DisplayUtils.dp2px(0.5f), holder.rv_type_gift.getResources().getColor(R.color.line_common_two)));

        }
    }


    @Override
    public int getItemCount() {
        if (dataList!=null){
            return dataList.size();
        }
        return 0;
    }

    public GiftPackageUIBean getItemData(int position){
        return dataList.get(position);
    }

    public List<GiftPackageUIBean> getList(){
        return dataList;
    }

}
