/*
 * Shows a loading dialog in a fixed style whose message can be set before or after the dialog is
 * created. setLoadStr stores the text in loadStr and also writes it to the TextView when that view
 * is already bound. Otherwise onCreate inflates the layout, binds tv_load_text and applies the
 * stored text through addData.
 */
package com.valvonor.bizhewan.ui.fuli.vipcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class LoadingProgressBuyVipDialog extends Dialog {

    private TextView tv_load_text;
    /**
     * Holds the latest message so that text set before onCreate is not lost.
     */
    private String loadStr;

    public LoadingProgressBuyVipDialog(Context context) {
        super(context,R.style.loadingProgressDialogStyle);
    }

    public LoadingProgressBuyVipDialog(Context context, int themeResId) {
        super(context,R.style.loadingProgressDialogStyle);
    }

    protected LoadingProgressBuyVipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.loadingProgressDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById needs it. initView must in
        // turn run before addData so that tv_load_text is not null.
        setContentView(R.layout.dialog_loading_progress_buy_vip);
        initView();
        addData();
    }

    private void initView() {
        tv_load_text = (TextView) findViewById(R.id.tv_load_text);
    }

    private void addData(){
        // When no message was ever set, the TextView keeps the text from the layout.
        if (loadStr != null){
            tv_load_text.setText(loadStr);
        }
    }

    public void setLoadStr(String s){
        this.loadStr = s;
        // The view may not exist yet; addData() applies the text once created
        if (tv_load_text == null){
            return;
        }
        tv_load_text.setText(s);
    }
}
