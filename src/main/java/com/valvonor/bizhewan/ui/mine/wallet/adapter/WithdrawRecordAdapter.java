/*
 * Lists withdrawal records on top of BaseAdapter, which supplies the rows through getItem. Each
 * bound row shows the date, the target label, the amount with a 元 suffix and a status text. The
 * status text is coloured by status code. Tapping a row opens a WithdrawRecordDetailsDialog for
 * that row's record. The holder keeps the row's root view, which serves both as the click target
 * and as the source of the Context for colours and the dialog.
 */
package com.valvonor.bizhewan.ui.mine.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.WithdrawRecordBean;
import com.valvonor.bizhewan.ui.base.adapter.BaseAdapter;
import com.valvonor.bizhewan.ui.mine.wallet.WithdrawRecordDetailsDialog;

public class WithdrawRecordAdapter extends BaseAdapter<WithdrawRecordBean, WithdrawRecordAdapter.RushBuyHolder> {

    public WithdrawRecordAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    protected RushBuyHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_record, parent, false);
        return new RushBuyHolder(view);
    }

    @Override
    protected void onBindItemHolder(RushBuyHolder holder, int position) {
        WithdrawRecordBean withdrawRecordBean = getItem(position);
        String create_time = withdrawRecordBean.getCreate_time();
        // The date is written only when the bean has one; a null date skips the setText call.
        if (create_time != null) {
            holder.tv_date.setText(create_time);
        }
        // The display text is the fixed prefix joined with the bean's type value, e.g. type "支付宝"
        // gives "提现到支付宝".
        String type_text = "提现到" + withdrawRecordBean.getType();
        holder.tv_type.setText(type_text);
        // The money value is joined with 元, so 12.5 is shown as "12.5元".
        holder.tv_money.setText(withdrawRecordBean.getMoney() + "元");

        /* status colour by status code */
        if (1 == withdrawRecordBean.getStatus_code()) {
            // Code 1 uses color_verify, code 3 uses color_zhekou, and every other code falls back
            // to text_grey_decs. Each branch sets a colour so a recycled row does not keep the
            // previous row's colour.
            holder.tv_status.setTextColor(holder.tv_status.getContext().getResources().getColor(R.color.color_verify));
        } else if (3 == withdrawRecordBean.getStatus_code()) {
            holder.tv_status.setTextColor(holder.tv_status.getContext().getResources().getColor(R.color.color_zhekou));
        } else {
            holder.tv_status.setTextColor(holder.tv_status.getContext().getResources().getColor(R.color.text_grey_decs));
        }
        holder.tv_status.setText(withdrawRecordBean.getStatus_text());
        // The listener is replaced on every bind and captures this position's bean, so a recycled
        // row opens the dialog for the record it currently shows.
        holder.rootView.setOnClickListener(v -> {
                    WithdrawRecordDetailsDialog withdrawRecordDetailsDialog = new WithdrawRecordDetailsDialog(holder.rootView.getContext());
                    withdrawRecordDetailsDialog.setWithdrawRecordBean(withdrawRecordBean);
                    withdrawRecordDetailsDialog.show();
                }
        );
    }

    public class RushBuyHolder extends RecyclerView.ViewHolder {

        TextView tv_date, tv_type, tv_money, tv_status;

        View rootView;

        public RushBuyHolder(View v) {
            super(v);
            // Kept as the click target and as the source of the Context used for colours and the
            // dialog.
            rootView = v;
            tv_date = v.findViewById(R.id.tv_date);
            tv_type = v.findViewById(R.id.tv_type);
            tv_money = v.findViewById(R.id.tv_money);
            tv_status = v.findViewById(R.id.tv_status);
        }
    }
}
