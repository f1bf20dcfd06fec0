/*
 * Shows one withdrawal record's details in a dialog that the OK text closes. The record must be
 * set through setWithdrawRecordBean before the first show, because the views are filled only in
 * onCreate, which Dialog runs once on first show. Setting a record later does not update the
 * views.
 */
package com.valvonor.bizhewan.ui.mine.wallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.WithdrawRecordBean;

public class WithdrawRecordDetailsDialog extends Dialog {
    private TextView titleTv;
    private TextView tv_order_no;
    private TextView tv_money;
    private TextView tv_rate_money;
    private TextView tv_receive_money;
    private TextView tv_type;
    private TextView tv_date;
    private TextView tv_status;
    private TextView tv_remark;
    private LinearLayout ll_remark;
    private TextView tv_ok;

    /**
     * Source of every displayed field; it may stay null.
     */
    private WithdrawRecordBean withdrawRecordBean;

    public WithdrawRecordDetailsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public WithdrawRecordDetailsDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected WithdrawRecordDetailsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setWithdrawRecordBean(WithdrawRecordBean withdrawRecordBean) {
        this.withdrawRecordBean = withdrawRecordBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_record_details);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_rate_money = (TextView) findViewById(R.id.tv_rate_money);
        tv_receive_money = (TextView) findViewById(R.id.tv_receive_money);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With no record set, every field keeps its layout text.
        if (withdrawRecordBean != null) {
            tv_order_no.setText(withdrawRecordBean.getOrder_no());
            // Amounts get the 元 suffix by string concatenation, so a money value that prints as
            // 10.00 shows as "10.00元".
            tv_money.setText(withdrawRecordBean.getMoney() + "元");
            tv_rate_money.setText(withdrawRecordBean.getRate_money() + "元");
            tv_receive_money.setText(withdrawRecordBean.getReceive_money() + "元");
            tv_type.setText(withdrawRecordBean.getType());
            tv_date.setText(withdrawRecordBean.getCreate_time());
            tv_status.setText(withdrawRecordBean.getStatus_text());

            String remark = withdrawRecordBean.getRemark();
            // The remark row is hidden for a null or empty remark, so records without one show no
            // blank row.
            if (remark != null && remark.length() > 0) {
                ll_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(remark);
            } else {
                ll_remark.setVisibility(View.GONE);
            }
        }
    }
}
