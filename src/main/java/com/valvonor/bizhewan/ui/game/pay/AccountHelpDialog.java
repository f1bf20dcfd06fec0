/*
 * Shows how to get a game account, using the image and recharge message from a
 * ChannelAccountHelpBean. fromClick picks between two modes. When it is false, which is the
 * default, tapping outside does not close the dialog and a "got it" checkbox row is shown; if the
 * box is checked when OK is tapped, the current user id is saved through
 * CommonPreferences.putAccountHelpCheck. When it is true, tapping outside closes the dialog and
 * the row is hidden. onCreate reads both setters' values once, so they must be called before the
 * first show.
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.pay.ChannelAccountHelpBean;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.utils.GlideUtil;

public class AccountHelpDialog extends Dialog {


    private TextView titleTv,tv_content,tv_ok;
    private ImageView iv_account;
    private LinearLayout ll_cb_container;
    private CheckBox cb_know;
    private ChannelAccountHelpBean channelAccountHelpBean;
    /**
     * False unless setFromClick(true) is called, so the checkbox mode is what callers get by
     * default.
     */
    private boolean fromClick = false;


    public AccountHelpDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public AccountHelpDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected AccountHelpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setChannelAccountHelpBean(ChannelAccountHelpBean channelAccountHelpBean){
        this.channelAccountHelpBean = channelAccountHelpBean;
    }
    public void setFromClick(boolean fromClick){
        this.fromClick = fromClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_hlep);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_account = (ImageView) findViewById(R.id.iv_account);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        ll_cb_container = (LinearLayout) findViewById(R.id.ll_cb_container);
        cb_know = (CheckBox) findViewById(R.id.cb_know);
        // Outside touches are disabled in this mode, so the dialog can only be closed by OK or the
        // back key, after the user has seen the checkbox.
        if(!fromClick){
            setCanceledOnTouchOutside(false);
            ll_cb_container.setVisibility(View.VISIBLE);
            // The whole row toggles the checkbox, so tapping its label text works as well as
            // tapping the box.
            ll_cb_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb_know.toggle();
                }
            });
        }else{
            setCanceledOnTouchOutside(true);
            ll_cb_container.setVisibility(View.GONE);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromClick is checked again so the preference is written only in checkbox mode;
                // when fromClick is true the hidden checkbox is never consulted.
                if(!fromClick){
                    if(cb_know.isChecked()){
                        // The flag is stored per user, so another account on the same device still
                        // sees the dialog with the checkbox.
                        String userId = UserManager.getInstance().getCurrentUserId();
                        CommonPreferences.getInstance().putAccountHelpCheck(userId);
                    }
                }
                dismiss();
            }
        });
        titleTv.setText("如何获取游戏账号");
        // A null bean leaves the image and content exactly as the layout defines them, while the
        // title is still set.
        if(channelAccountHelpBean != null) {
            // Both load callbacks are empty, so a failed image load leaves the ImageView blank and
            // shows no message.
            GlideUtil.loadImgNoDef(getContext(),channelAccountHelpBean.getChannel_search_img(),iv_account,new GlideUtil.OnImageLoadListener(){

                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onResourceReady() {

                }
            });
            tv_content.setText(channelAccountHelpBean.getChannel_recharge_message());
        }
    }



}
