/*
 * Shows a gift code after it has been claimed and copies it when the button is pressed. The code
 * can be set before or after the dialog is created: setGiftCode stores it and updates the view
 * only if it exists, and onCreate shows any code stored earlier. Pressing the button puts the code
 * on the system clipboard, shows a toast and dismisses the dialog.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.ToastUtil;

public class ReceiveSuccessDialog extends Dialog {
    private TextView titleTv, tv_gift_code, tv_ok;
    private String giftCode = null;

    public ReceiveSuccessDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public ReceiveSuccessDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected ReceiveSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_receive_success);

        titleTv = findViewById(R.id.tv_title);
        tv_gift_code = findViewById(R.id.tv_gift_code);
        // Covers a code set before creation, when setGiftCode had no view to update.
        if (giftCode != null) {
            tv_gift_code.setText(giftCode);
        }

        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the clipboard service from the application context and copies the stored
                // code, so it copies the latest value passed to setGiftCode.
                ClipboardManager c = (ClipboardManager) getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE); //得到剪贴板管理器
                c.setText(giftCode);
                ToastUtil.show("复制成功！");
                dismiss();
            }
        });
    }

    /**
     * Keeps the code for the copy action and for onCreate, and shows it at once if the view
     * already exists.
     */
    public void setGiftCode(String code){
        giftCode = code;
        if (tv_gift_code != null){
            tv_gift_code.setText(code);
        }
    }
}
