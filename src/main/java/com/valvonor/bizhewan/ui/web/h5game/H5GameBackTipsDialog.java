/*
 * Exit dialog shown when Back is pressed in the H5 game. onCreate, which runs on the first show,
 * binds the views and calls setView. setView sets the texts and click handlers according to
 * H5GamePageController.canBackAppMain: when true, the right button minimises by returning to the
 * app's main screen; otherwise it only closes the dialog. setView, and so onActivityResume, needs
 * the views, so it may run only after the first show.
 */
package com.valvonor.bizhewan.ui.web.h5game;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.ui.h5game.H5GamePageController;

public class H5GameBackTipsDialog extends Dialog {

    private Activity mActivity;
    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_content;
    private String content;

    private BtnClickCallback btnClickCallback;

    public void setBtnClickCallback(BtnClickCallback btnClickCallback) {
        this.btnClickCallback = btnClickCallback;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public H5GameBackTipsDialog(Activity context) {
        super(context, R.style.common_no_title_dialog);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_h5_game_back_tips);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_content = (TextView) findViewById(R.id.tv_content);

        setView();
    }

    private void setView() {
        tv_left.setText("退出游戏");
        // Exiting dismisses the dialog and removes the game's whole task from recents. It then
        // returns to the app's main screen when the controller allows it.
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mActivity != null) {
                    mActivity.finishAndRemoveTask();
                }
                if (H5GamePageController.INSTANCE.canBackAppMain()){
                    H5GamePageController.INSTANCE.backAppMain();
                }
            }
        });

        if (H5GamePageController.INSTANCE.canBackAppMain()){
            tv_content.setText(Html.fromHtml("最小化后可在<font color='#2195f2'>比折APP-我玩过的游戏</font>快速进入"));
            tv_right.setText("最小化");
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Checked again at click time; when returning to the main screen is not
                    // allowed, the game task is sent to the background instead.
                    if (H5GamePageController.INSTANCE.canBackAppMain()){
                        H5GamePageController.INSTANCE.backAppMain();
                    }else if (mActivity != null) {
                        mActivity.moveTaskToBack(true);
                    }
                }
            });
        }else {
            tv_content.setText(Html.fromHtml("退出后可在<font color='#2195f2'>比折APP-我玩过的游戏</font>快速进入游戏"));
            tv_right.setText("再玩一会");
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    /**
     * Re-runs setView so the texts and listeners follow the controller's current state; it needs
     * the views bound by onCreate.
     */
    public void onActivityResume() {
        setView();
    }

    public interface BtnClickCallback{
        void onExit();
    }

}
