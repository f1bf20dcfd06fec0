/*
 * Shows one gift package's details in a dialog that is anchored to the bottom and spans the full
 * width, with an icon that closes it. The caller must pass the package through setmGiftPackageBean
 * before the dialog is first shown. onCreate reads it only once, when the dialog is created, so a
 * package set later is never displayed. If no package is set, the text views keep whatever the
 * layout defines.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GiftPackageBean;

public class GameGiftDetailDialog extends Dialog {
    private ImageView iv_close;
    private TextView tv_title;
    private TextView tv_gift_content;
    private TextView tv_gift_num;
    private TextView tv_end_time;
    private TextView tv_exchange_way;
    private GiftPackageBean mGiftPackageBean;

    public void setmGiftPackageBean(GiftPackageBean mGiftPackageBean) {
        this.mGiftPackageBean = mGiftPackageBean;
    }

    public GameGiftDetailDialog(@NonNull Context context) {
        super(context,R.style.bottom_dialog_style);
    }

    public GameGiftDetailDialog(@NonNull Context context, int themeResId) {
        super(context,R.style.bottom_dialog_style);
    }

    protected GameGiftDetailDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.bottom_dialog_style);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_gift_detail);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM); //底部显示
        // The attributes are read, edited and written back with setAttributes so the window
        // applies them. The width fills the screen and the height follows the content.
        WindowManager.LayoutParams wl = window.getAttributes();//设置窗口宽度为充满全屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        tv_gift_content = findViewById(R.id.tv_gift_content);
        tv_gift_num = findViewById(R.id.tv_gift_num);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_exchange_way = findViewById(R.id.tv_exchange_way);

        // Tapping the close icon only dismisses the dialog. Nothing is reported back to the
        // caller.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Without a package, every field is left as laid out, and the close icon still works.
        if (mGiftPackageBean != null) {
            tv_title.setText(mGiftPackageBean.getTitle());
            tv_gift_content.setText(mGiftPackageBean.getContent());
            // Concatenating an empty string turns the value into a String. If the value were a
            // bare int, setText would treat it as a string resource id instead of text.
            tv_gift_num.setText(mGiftPackageBean.getLeft_rate() + "");
            tv_end_time.setText(mGiftPackageBean.getEnd_time());
            tv_exchange_way.setText(mGiftPackageBean.getTips());
        }
    }
}
