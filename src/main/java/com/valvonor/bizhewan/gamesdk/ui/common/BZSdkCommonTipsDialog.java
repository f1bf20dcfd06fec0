/*
 * Two-button prompt whose body text and button labels are stored through setters and copied into
 * the views in onCreate. Clicks on either button go to the optional BtnClickCallback. The dialog
 * never dismisses itself, so closing it is left to the callback.
 */
package com.valvonor.bizhewan.gamesdk.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

public class BZSdkCommonTipsDialog extends Dialog {

    private TextView tv_cancel;
    private TextView tv_ok;
    private TextView tv_content;
    private String content;
    private String okContent;
    /**
     * Label for tv_cancel.
     */
    private String navContent;

    public void setBtnClickCallback(BtnClickCallback btnClickCallback) {
        this.btnClickCallback = btnClickCallback;
    }

    private BtnClickCallback btnClickCallback;

    /**
     * Values set after onCreate are stored but not shown, because only onCreate copies them into
     * the views.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setOkContent(String okContent) {
        this.okContent = okContent;
    }

    public void setNavContent(String navContent) {
        this.navContent = navContent;
    }

    public BZSdkCommonTipsDialog(Context context) {
        // The theme is resolved by name at runtime through ResourceUtil.
        super(context, ResourceUtil.getStyleResIDByName(context, "BZSDKinsideDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_bzsdk_common_tips"));
        tv_cancel = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_cancel"));
        tv_ok = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_ok"));
        tv_content = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_content"));

        // content is applied whenever it is non-null, so an empty string clears the layout's text.
        // An empty button label instead keeps the layout's default.
        if (content != null) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(okContent)) {
            tv_ok.setText(okContent);
        }

        if (!TextUtils.isEmpty(navContent)) {
            tv_cancel.setText(navContent);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, both buttons do nothing.
                if (btnClickCallback != null) {
                    btnClickCallback.onCancel();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickCallback != null) {
                    btnClickCallback.onOk();
                }
            }
        });
    }

    /**
     * onCancel is fired by tv_cancel and onOk by tv_ok.
     */
    public interface BtnClickCallback {
        void onCancel();

        void onOk();
    }

}
