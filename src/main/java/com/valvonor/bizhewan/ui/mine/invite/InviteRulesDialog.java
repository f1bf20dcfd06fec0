/*
 * Dialog that shows the invite rules as an image loaded from picUrl and closes with its OK button.
 * The caller sets picUrl and then shows the dialog; onCreate inflates the layout, wires the button
 * and starts the image load.
 */
package com.valvonor.bizhewan.ui.mine.invite;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.GlideUtil;

public class InviteRulesDialog extends Dialog {

    private TextView titleTv, tv_content;
    private TextView tv_ok;
    /**
     * Read only in onCreate, which Dialog runs on the first show. It must therefore be set before
     * that show; later changes do not reload the image of the same instance.
     */
    private String picUrl;
    private ImageView iv_rules_pic;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public InviteRulesDialog(@NonNull Context context) {
        // Uses the common_no_title_dialog style.
        super(context, R.style.common_no_title_dialog);
    }

    public InviteRulesDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected InviteRulesDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_rules);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_content=(TextView) findViewById(R.id.tv_content);
        iv_rules_pic=(ImageView) findViewById(R.id.iv_rules_pic);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteRulesDialog.this.dismiss();
            }
        });

        // With no URL, the image view keeps what the layout gives it. loadImgNoDef gets a listener
        // whose callbacks do nothing.
        if(picUrl != null){
            GlideUtil.loadImgNoDef(getContext(), picUrl, iv_rules_pic, new GlideUtil.OnImageLoadListener() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed() {
                }
            });
        }
    }
}
