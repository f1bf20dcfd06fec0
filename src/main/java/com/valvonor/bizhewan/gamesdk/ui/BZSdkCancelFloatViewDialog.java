/*
 * Confirmation dialog shown before removing the floating ball. It reports the choice through
 * OnClosedListener.onClosed: true for confirm, false for cancel. A checkbox lets the user turn off
 * this prompt, and the choice is stored in CommonPreferences only on confirm. The dialog fills the
 * screen, ignores back and outside taps, and hides the navigation bar.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.ui.floatview.BZSdkCancelFloatView;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

/**
 * 关闭悬浮球dialog
 */
public class BZSdkCancelFloatViewDialog extends Dialog {

    private final Activity mActivity;
    private final BZSdkCancelFloatView.OnClosedListener mListener;
    private CheckBox cancelDialog_cb;
    private View cancelDialog_cancel;
    private View cancelDialog_sure;

    private View cancelDialogLayout;

    public BZSdkCancelFloatViewDialog(Activity context, BZSdkCancelFloatView.OnClosedListener listener) {
        super(context, ResourceUtil.getStyleResIDByName(context, "BZSDCancelDialog"));
        mActivity = context;
        mListener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // requestFeature must run before any content is set, so it is called in the constructor
        // rather than after setContentView in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//不显示标题的代码
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_bzsdk_float_cancel_"));
        initCancelView();
        // Called after the content is set, so the decor view exists when its flags are changed.
        hideBottomNavInner();

    }

    private void hideBottomNavInner() {
        View decorView = getWindow().getDecorView();

        int flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        /** 底部导航栏 */
        flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // The flags are ORed into the current visibility, so bits the window already has are kept.
        // Sticky immersive mode lets the bar reappear briefly on a swipe and then hide again.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flag);


    }

    private void initCancelView() {

        cancelDialogLayout = findViewById(ResourceUtil.getIdResIDByName(mActivity, "float_cancel_dialog_layout"));

        cancelDialog_cb = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(mActivity, "cancel_dialog_cb"));

        cancelDialog_cancel = findViewById(ResourceUtil.getIdResIDByName(mActivity, "cancel_dialog_cancel"));
        cancelDialog_sure = findViewById(ResourceUtil.getIdResIDByName(mActivity, "cancel_dialog_sure"));
        cancelDialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs in both buttons.
                dismiss();
                mListener.onClosed(false);
            }
        });
        cancelDialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opt-out is saved only on confirm, so ticking the box and then cancelling
                // changes nothing.
                if (cancelDialog_cb.isChecked()) {
                    CommonPreferences.getInstance(getContext()).setShowRemoveFloatTips(false);
                }
                dismiss();
                mListener.onClosed(true);
            }
        });


    }


}
