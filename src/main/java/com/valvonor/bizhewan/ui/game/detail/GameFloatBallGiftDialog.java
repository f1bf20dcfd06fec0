/*
 * Reuses GameFloatBallCouponDialog unchanged and only supplies the gift layout through the
 * constructor that takes a layout.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.content.Context;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.dialog.GameFloatBallCouponDialog;

/**
 * 底部提示：该礼包需要在游戏内的悬浮球里领取。关闭图标和“知道了”都只关闭弹窗。
 */
public class GameFloatBallGiftDialog extends GameFloatBallCouponDialog {

    public GameFloatBallGiftDialog(Context context) {
        super(context, R.layout.dialog_game_float_ball_gift);
    }
}
