/*
 * Inflated panel that asks whether to close the floating view. Its buttons report the choice to
 * OnClosedListener, true for confirm and false for cancel. On confirm, a checked box also turns
 * off the remove-float tips setting in CommonPreferences. The panel does not hide itself; the
 * listener decides what happens next.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;

public class BZSdkCancelFloatView extends RelativeLayout {

    private View cancelDialogLayout;
    private CheckBox cancelDialog_cb;
    private View cancelDialog_cancel;
    private View cancelDialog_sure;

    private OnClosedListener mDismissListener;

    public BZSdkCancelFloatView(Context context) {
        super(context);
        initCancelView(context);
    }

    public BZSdkCancelFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCancelView(context);
    }

    private void initCancelView(Context context) {
        // attachToRoot is true, so the inflated layout becomes a child of this view.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_bzsdk_float_cancel_"), this, true);
        cancelDialogLayout = findViewById(ResourceUtil.getIdResIDByName(context, "float_cancel_dialog_layout"));
        cancelDialog_cb = findViewById(ResourceUtil.getIdResIDByName(context, "cancel_dialog_cb"));
        cancelDialog_cancel = findViewById(ResourceUtil.getIdResIDByName(context, "cancel_dialog_cancel"));
        cancelDialog_sure = findViewById(ResourceUtil.getIdResIDByName(context, "cancel_dialog_sure"));
        // Cancel reports false without reading the checkbox.
        cancelDialog_cancel.setOnClickListener(view -> dismiss(false));
        // The listener is told before the preference is written. This code only ever switches the
        // setting off, never back on.
        cancelDialog_sure.setOnClickListener(view -> {
            dismiss(true);
            if (cancelDialog_cb.isChecked()) {
                CommonPreferences.getInstance(getContext()).setShowRemoveFloatTips(false);
            }
        });
    }

    /**
     * With no listener set, clicks have no effect.
     */
    private void dismiss(boolean isAgreeClose) {
        if (null != mDismissListener) {
            mDismissListener.onClosed(isAgreeClose);
        }
    }

    public void setOnDismissListener(OnClosedListener onClosedListener) {
        mDismissListener = onClosedListener;
    }

    public interface OnClosedListener {
        void onClosed(boolean isAgreeClose);
    }
}
