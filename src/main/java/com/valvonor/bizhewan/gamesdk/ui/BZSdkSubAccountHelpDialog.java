/*
 * Shows a help dialog for the sub-account screen, styled by BZSDKinsideDialog. The dialog closes
 * only through its OK button, because onCreate turns off both back-press cancel and touch-outside
 * cancel. The style, layout and button are looked up by name at runtime through ResourceUtil.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

/**
 * 子账户管理帮助弹窗
 */
public class BZSdkSubAccountHelpDialog extends Dialog {
    private TextView tv_ok_btn;

    public BZSdkSubAccountHelpDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"BZSDKinsideDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_bzsdk_sub_account_help"));
        tv_ok_btn = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(),"tv_ok_btn"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
