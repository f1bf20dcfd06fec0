/*
 * Shows a modal help dialog about the account balance, with a text and an optional image loaded
 * through GlideUtil. Callers store the text and image address first, and onCreate then inflates
 * the layout, finds the views and applies both. setImgUrl can swap the image later, loading it at
 * once only after onCreate has found the image view. Touches outside do not close it; the close
 * icon does.
 */
package com.valvonor.bizhewan.ui.mine.refund;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.GlideUtil;

/**
 * 账户余额帮助说明弹框
 */
public class AccountBalanceHelpDialog extends Dialog {

    private TextView titleTv;
    private ImageView iv_close;
    private TextView tv_content;
    private ImageView iv_balance;
    private String content;
    private String url;

    public AccountBalanceHelpDialog(Context context) {
        super(context, R.style.home_dialog_style);
    }

    /**
     * Applies home_dialog_style whatever themeResId is passed, as the other constructors do.
     */
    public AccountBalanceHelpDialog(Context context, int themeResId) {
        super(context, R.style.home_dialog_style);
    }

    protected AccountBalanceHelpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.home_dialog_style);
    }

    /**
     * Only stores the values, which reach the views when onCreate runs, so it takes effect only if
     * called before the dialog is first shown.
     */
    protected void setTipsData(String content,String url) {
        this.content = content;
        this.url = url;
    }

    protected void setImgUrl(String url){
        this.url = url;
        // Before onCreate the view is null, so only the field is set and onCreate loads that
        // address later.
        if(iv_balance != null) {
            if (url != null)
                GlideUtil.loadImgNoDef(getContext(), url, iv_balance, new GlideUtil.OnImageLoadListener() {
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onResourceReady() {

                    }
                });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_account_balance_help);
        titleTv = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        iv_balance = findViewById(R.id.iv_balance);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
        // A null content leaves the text view empty.
        tv_content.setText(content);
        // With no address the image view keeps whatever the layout gives it.
        if(url != null){
            GlideUtil.loadImgNoDef(getContext(), url, iv_balance, new GlideUtil.OnImageLoadListener() {
                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onResourceReady() {

                }
            });
        }
    }
}
