/*
 * Shows a gift package alongside its game's icon and name, in a dialog that uses the gift info
 * style. Callers set the package with setGiftData, and the icon URL and game name with their
 * setters, all before the first show. onCreate copies these values into the views only once, when
 * the dialog is created. Nothing from the package or the game fields is drawn unless a package is
 * set, and the icon is loaded only when its URL is non-null.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GiftPackageBean;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

/**
 * 礼包详情弹窗
 */
public class GameGiftInfoDialog extends Dialog {

    private ImageView iv_close, iv_game;
    private TextView tv_gift_name, tv_gift_left, tv_gift_date, tv_gift_tips, tv_gift_content, tv_game_name;
    private GiftPackageBean item;
    private String gameIcon, gameName;

    public GameGiftInfoDialog(@NonNull Context context) {
        super(context, R.style.gift_info_dialog_style);
    }

    public GameGiftInfoDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.gift_info_dialog_style);
    }

    protected GameGiftInfoDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.gift_info_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_gift_info);
        iv_game = (ImageView) findViewById(R.id.iv_game);
        tv_game_name = (TextView) findViewById(R.id.tv_game_name);
        tv_gift_name = (TextView) findViewById(R.id.tv_gift_name);
        tv_gift_left = (TextView) findViewById(R.id.tv_gift_left);
        tv_gift_content = (TextView) findViewById(R.id.tv_gift_content);
        tv_gift_date = (TextView) findViewById(R.id.tv_gift_date);
        tv_gift_tips = (TextView) findViewById(R.id.tv_gift_tips);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        // Tapping the close icon just dismisses the dialog. No result is passed back.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (item != null) {
            if (gameIcon != null) {
                // Loads the game icon with its corners rounded by 8 dp, converted to pixels first
                // because the loader expects a pixel radius.
                GlideUtil.loadCornerImg(getContext(), gameIcon, DisplayUtils.dp2px(8), iv_game);
            }
            // A null game name is passed straight through, and TextView shows empty text for null.
            tv_game_name.setText(gameName);
            tv_gift_name.setText(item.getTitle());
            // The empty-string concatenation produces text. If the count is an int, passing it
            // alone to setText would be read as a resource id.
            tv_gift_left.setText(item.getLeft_num() + "");
            tv_gift_content.setText(item.getContent());
            // The start and end strings are joined by 至, so values S and E display as "S至E".
            tv_gift_date.setText(item.getStart_time() + "至" + item.getEnd_time());
            tv_gift_tips.setText(item.getTips());
        }
    }

    public void setGiftData(GiftPackageBean item) {
        this.item = item;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
