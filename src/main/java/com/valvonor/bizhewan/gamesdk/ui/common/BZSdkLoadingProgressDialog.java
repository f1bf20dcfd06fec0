/*
 * Loading dialog with a single line of text and a style looked up by name. setLoadStr always
 * stores its text, and once onCreate has bound tv_load_text it also writes the text to that view.
 * addData shows any text that was stored before creation.
 */
package com.valvonor.bizhewan.gamesdk.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

public class BZSdkLoadingProgressDialog extends Dialog {

    private TextView tv_load_text;
    private String loadStr;

    public BZSdkLoadingProgressDialog(Context context) {
        super(context,ResourceUtil.getStyleResIDByName(context,"BZSDKloadingProgressDialogStyle"));
    }

    /**
     * themeResId is not used here, and neither are cancelable and cancelListener in the next
     * constructor; all three constructors apply the same style.
     */
    public BZSdkLoadingProgressDialog(Context context, int themeResId) {
        super(context ,ResourceUtil.getStyleResIDByName(context,"BZSDKloadingProgressDialogStyle"));
    }

    protected BZSdkLoadingProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context,ResourceUtil.getStyleResIDByName(context,"BZSDKloadingProgressDialogStyle"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"dialog_bzsdk_loading_progress"));
        // initView must run first, because addData reads tv_load_text.
        initView();
        addData();
    }

    private void initView(){
        tv_load_text = findViewById(ResourceUtil.getIdResIDByName(getContext(),"tv_load_text"));
    }

    private void addData(){
        if(loadStr != null){
            tv_load_text.setText(loadStr);
        }
    }

    public void setLoadStr(String str){
        loadStr = str;
        // Before onCreate the view is null, so the text is only kept for addData to show later.
        if(tv_load_text == null)return;
        tv_load_text.setText(str);
    }
}
