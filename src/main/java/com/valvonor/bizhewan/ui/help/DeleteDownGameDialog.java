/*
 * Shows a bottom-anchored confirmation asking whether to delete a game, naming the game in bold
 * when a BrowseAdGameBean was set before show. Cancel only dismisses; OK dismisses and then calls
 * BtnClickCallback.onOkCallback, which does any actual deletion.
 */
package com.valvonor.bizhewan.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.BrowseAdGameBean;

public class DeleteDownGameDialog extends Dialog {
    private TextView tv_tips;
    private TextView tv_ok;
    private TextView tv_cancel;
    private BrowseAdGameBean browseAdGameBean;
    private BtnClickCallback btnClickCallback;


    public void setBtnClickCallback(BtnClickCallback btnClickCallback) {
        this.btnClickCallback = btnClickCallback;
    }

    public DeleteDownGameDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public DeleteDownGameDialog(@NonNull Context context, int themeResId) {
        super(context,R.style.common_no_title_dialog);
    }

    protected DeleteDownGameDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setBrowseAdGameBean(BrowseAdGameBean browseAdGameBean) {
        this.browseAdGameBean = browseAdGameBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_down_game);
        Window window = getWindow();
        // Bottom gravity together with full width makes the dialog show as a sheet along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        tv_tips = findViewById(R.id.tv_tips);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);

        // Without a bean the tip keeps the text from the layout.
        if (browseAdGameBean != null) {
            // Html.fromHtml turns the strong tags into a bold span around the game name inside the
            // prompt text.
            tv_tips.setText(Html.fromHtml("是否删除" + "<strong>" + browseAdGameBean.getGamename() + "</strong>" + "，删除后可以在顶部搜索该游戏"));
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so the callback may open other UI
                // without this dialog staying on top.
                dismiss();
                if (btnClickCallback != null) {
                    btnClickCallback.onOkCallback();
                }
            }
        });
    }

    public interface BtnClickCallback {
        void onOkCallback();
    }
}
