/*
 * Shows a modal full-screen dialog whose single button reports taps through a BtnClickCallBack set
 * with setBtnClickCallBack. All setup happens in onCreate. The hint text shows only when both
 * storage checks fail, the backdrop is dimmed, back and outside-touch dismissal are disabled, and
 * hideVirtualButton hides the system bars. The user cannot cancel the dialog, so closing it is
 * left to the onOk handler or to whoever holds the dialog.
 */
package com.valvonor.bizhewan.kotiln.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.AndroidVersionAdaptationUtil;

public class BZSdkAccountPicSaveDialog extends Dialog {
    /**
     * Stays null until setBtnClickCallBack is called. The click listener reads it at tap time, so
     * it can be set or replaced after the dialog is shown.
     */
    private BtnClickCallBack btnClickCallBack;

    public BZSdkAccountPicSaveDialog(Context context) {
        super(context, R.style.BZSDKinsideDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bz_account_saved);

        TextView btn = findViewById(R.id.tv_download_app);
        TextView title = findViewById(R.id.bz_dialog_save_title);
        TextView dialogContent = findViewById(R.id.bz_dialog_save_content);
        //已有存储权限时隐藏提示内容
        if (AndroidVersionAdaptationUtil.checkHaveStorageManagePermission(getContext()) || AndroidVersionAdaptationUtil.checkHaveMediaStoragePermission(getContext())) {
            dialogContent.setVisibility(View.GONE);
        } else {
            dialogContent.setVisibility(View.VISIBLE);
        }
        Window window = getWindow();
        if (window != null) {
            // Darkens the content behind the dialog to 80 percent.
            window.setDimAmount(0.8f);
        }
        setCanceledOnTouchOutside(false);
        // With the line above, neither the back key nor a tap outside closes the dialog.
        setCancelable(false);
        hideVirtualButton();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnClickCallBack != null) {
                    btnClickCallBack.onOk();
                }
            }
        });
    }

    protected void hideVirtualButton() {
        // The immersive flags are applied only from API 19 up; older devices get just the window
        // fullscreen flags below.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // FORCE_NOT_FULLSCREEN is cleared first because it overrides the FLAG_FULLSCREEN added
        // next.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setBtnClickCallBack(BtnClickCallBack btnClickCallBack) {
        this.btnClickCallBack = btnClickCallBack;
    }

    public interface BtnClickCallBack {
        void onOk();
    }
}
