/*
 * Shows a loading dialog that displays either a text label on a rounded background or, in
 * only-progress mode, just the bare progress indicator. The mode flag is read once, in initView
 * during onCreate, so setOnlyProgress must be called before the first show. setLoadStr works at
 * any time: it stores the text and updates the label once the label exists.
 */
package com.valvonor.bizhewan.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class LoadingProgressDialog extends Dialog {

    private String loadStr;
    private TextView tv_load_text;
    private LinearLayout root_container;
    private boolean isOnlyProgress = false; // 是否只展示progressBar


    public LoadingProgressDialog(Context context) {
        super(context, R.style.loadingProgressDialogStyle);
    }

    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, R.style.loadingProgressDialogStyle);
    }

    protected LoadingProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.loadingProgressDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_progress);
        // initView must run first because addData writes into the label that initView looks up.
        initView();
        addData();
    }

    private void initView() {
        tv_load_text = findViewById(R.id.tv_load_text);
        root_container = findViewById(R.id.root_container);
        if (isOnlyProgress){
            // Background resource 0 clears the background, leaving the progress indicator without
            // the rounded panel.
            root_container.setBackgroundResource(0);
            tv_load_text.setVisibility(View.GONE);
        }else{
            root_container.setBackgroundResource(R.drawable.dialog_loading_progress_corner_bg);
            tv_load_text.setVisibility(View.VISIBLE);
        }
    }

    private void addData() {
        if (loadStr!=null){
            tv_load_text.setText(loadStr);
        }
    }

    public void setLoadStr(String loadStr) {
        this.loadStr = loadStr;
        // Before onCreate the text is only stored; addData applies it later.
        if (tv_load_text == null) return;
        tv_load_text.setText(loadStr);
    }

    public void setOnlyProgress(boolean onlyProgress) {
        isOnlyProgress = onlyProgress;
    }
}
