/*
 * Shows each exchangeable gift as a list row with its title, an optional discount tag, a
 * remaining-stock bar, a coin price, a date range and an icon. setData copies a list into the
 * adapter's own list and redraws every row. Tapping a row's exchange button sends a signed-out
 * user to login. A signed-in user gets a new ExchangeGoodsDialog for that item, which is handed
 * the callback set through setCallback, so the hosting screen hears of a successful exchange.
 */
package com.valvonor.bizhewan.ui.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.ExchangeGoodsBean;
import com.valvonor.bizhewan.ui.circle.goldshop.ExchangeGoodsDialog;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangeGoodsAdapter extends RecyclerView.Adapter<ExchangeGoodsAdapter.RushBuyHolder> {

    /**
     * The adapter's own list: setData copies into it, so later changes to the caller's list do not
     * reach the rows until setData is called again.
     */
    List<ExchangeGoodsBean> dataList = new ArrayList<>();
    /**
     * Handed to every dialog opened from a row. When it is null the dialog gets no callback and a
     * successful exchange is not reported back.
     */
    private ExchangeGoodsDialog.ExchangeSuccessCallback callback;

    public void setCallback(ExchangeGoodsDialog.ExchangeSuccessCallback callback) {
        this.callback = callback;
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears every row.
     */
    public void setData(List<ExchangeGoodsBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RushBuyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_goods, parent, false);
        return new RushBuyHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RushBuyHolder holder, int position) {
        ExchangeGoodsBean item = dataList.get(position);
        holder.title.setText(item.getTitle());
        // The tag shows only when money is a non-empty string. Example: require_money "0" gives
        // the no-threshold label, while require_money "100" and money "10" give "(满100减10)".
        if (item.getMoney() != null && item.getMoney().length() > 0) {
            holder.tv_content.setVisibility(View.VISIBLE);
            if("0".equals(item.getRequire_money())){
                holder.tv_content.setText("(无门槛)");
            }else {
                holder.tv_content.setText("(满"+item.getRequire_money()+"减"+item.getMoney()+")");
            }
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // Max is set before progress so the progress is measured against this item's total.
        // Example: total 50 and left 20 draw a 40% bar and the text "20/50".
        holder.progressbar.setMax(item.getTotal_num());
        holder.progressbar.setProgress(item.getLeft_num());
        holder.tv_progress.setText(item.getLeft_num()+"/"+item.getTotal_num());
        holder.tv_platform_money.setText(item.getCoin()+"金币");
        holder.tv_activity_date.setText(item.getDisplay_start_time() + "-" + item.getDisplay_end_time());
        // The listener closes over this bind's item. Rebinding a recycled holder replaces it, so a
        // tap always refers to the row now shown.
        holder.tv_exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, not bind time, so a user who signs in after the
                // list loads can exchange without a reload.
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(holder.tv_exchange_btn.getContext());
                }else {
                    ExchangeGoodsDialog exchangeGoodsDialog = new ExchangeGoodsDialog(holder.tv_exchange_btn.getContext());
                    exchangeGoodsDialog.setGiftData(item);
                    if(callback!=null){
                        exchangeGoodsDialog.setCallback(callback);
                    }
                    exchangeGoodsDialog.show();
                }
            }
        });
        GlideUtil.loadImg(holder.iv_activity_pic.getContext(), item.getIcon(), holder.iv_activity_pic);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public ExchangeGoodsBean getItemData(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the adapter's live list, not a copy. Changing it directly without a notify call
     * leaves the shown rows out of step.
     */
    public List<ExchangeGoodsBean> getList() {
        return dataList;
    }


    public class RushBuyHolder extends RecyclerView.ViewHolder {
        ImageView iv_activity_pic;
        TextView title;
        TextView tv_content;
        ProgressBar progressbar;
        TextView tv_progress;
        TextView tv_platform_money;
        TextView tv_activity_date;
        TextView tv_exchange_btn;


        public RushBuyHolder(@NonNull View itemView) {
            super(itemView);
            iv_activity_pic = itemView.findViewById(R.id.iv_activity_pic);
            title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            progressbar = itemView.findViewById(R.id.progressbar);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_platform_money = itemView.findViewById(R.id.tv_platform_money);
            tv_activity_date = itemView.findViewById(R.id.tv_activity_date);
            tv_exchange_btn = itemView.findViewById(R.id.tv_exchange_btn);
        }
    }
}
