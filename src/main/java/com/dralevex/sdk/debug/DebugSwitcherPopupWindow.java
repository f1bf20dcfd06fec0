package com.dralevex.sdk.debug;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dralevex.sdk.MultiSDK;

/**
 * The small "Log" button that stands in for the debug panel while it is collapsed; a tap opens
 * the panel again.
 */
public final class DebugSwitcherPopupWindow {
    private static DebugSwitcherPopupWindow instance;
    /**
     * Null until init first builds the button.
     */
    public Button floatBtn;
    private PopupWindow popupWindow;

    static DebugSwitcherPopupWindow getInstance() {
        if (instance == null) {
            instance = new DebugSwitcherPopupWindow();
        }
        return instance;
    }

    /**
     * Builds the button on the first call; every call then shows it.
     */
    public void init() {
        if (floatBtn == null) {
            Activity activity = MultiSDK.getInstance().getContext();
            floatBtn = new Button(activity);
            floatBtn.setText("Log");
            floatBtn.setTextColor(Color.WHITE);
            floatBtn.setBackgroundColor(Color.parseColor("#99000000"));
            floatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugFloatLog.getInstance().showPopupWindow();
                }
            });
            popupWindow = new PopupWindow(floatBtn, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
        }
        showFloatWindow();
    }

    public void showFloatWindow() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            Activity activity = MultiSDK.getInstance().getContext();
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
        }
    }

    public void hideFloatWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
