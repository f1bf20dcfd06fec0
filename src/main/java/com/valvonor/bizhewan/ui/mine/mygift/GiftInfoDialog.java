/*
 * Shows one gift package in a dialog styled by gift_info_dialog_style: the game's icon and name,
 * the gift's title, code, content, validity period and tips, plus a close button. The package must
 * be passed through setGiftData before the dialog is first shown. onCreate reads it while building
 * the views, and setting it later doesn't redraw them. If no package is set, the views keep the
 * layout's defaults.
 */
package com.valvonor.bizhewan.ui.mine.mygift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.MyGiftPackageBean;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

public class GiftInfoDialog extends Dialog {

    private ImageView iv_close, iv_game;
    private TextView tv_game_name, tv_gift_name, tv_gift_content, tv_gift_date, tv_gift_code, tv_gift_tips;
    private MyGiftPackageBean item;

    public GiftInfoDialog(Context context) {
        // Each constructor hands gift_info_dialog_style to Dialog as the theme.
        super(context, R.style.gift_info_dialog_style);
    }

    public GiftInfoDialog(Context context, int themeResId) {
        super(context, R.style.gift_info_dialog_style);
    }

    protected GiftInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.gift_info_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_info);

        // The views exist only after setContentView, so they are looked up here and not in a
        // constructor.
        iv_game = findViewById(R.id.iv_game);
        tv_game_name = findViewById(R.id.tv_game_name);
        tv_gift_name = findViewById(R.id.tv_gift_name);
        tv_gift_code = findViewById(R.id.tv_gift_code);
        tv_gift_content = findViewById(R.id.tv_gift_content);
        tv_gift_date = findViewById(R.id.tv_gift_date);
        tv_gift_tips = findViewById(R.id.tv_gift_tips);

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null item skips filling the views, so showing the dialog without data doesn't throw
        // here.
        if (item != null) {
            GlideUtil.loadCornerImg(getContext(), item.getGame_icon(), DisplayUtils.dp2px(8), iv_game);
            tv_game_name.setText(item.getGame_name());
            tv_gift_name.setText(item.getGift_title());
            tv_gift_code.setText(item.getGift_code());
            tv_gift_content.setText(item.getGift_content());
            // The start and end times are joined into one line with a separator character between
            // them.
            tv_gift_date.setText(item.getStart_time() + "至" + item.getEnd_time());
            tv_gift_tips.setText(item.getGift_tips());
        }
    }

    public void setGiftData(MyGiftPackageBean item) {
        // Only stores the package; onCreate applies it the first time the dialog is shown.
        this.item = item;
    }
}
