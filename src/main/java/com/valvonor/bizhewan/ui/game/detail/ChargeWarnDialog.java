/*
 * Dialog that always uses the common_no_title_dialog style and shows three numbered rule lines
 * from the dialog_charge_warn layout. onCreate fills the lines from inline HTML, with bold
 * numerals and key phrases in a set colour, and wires the confirm button. Confirming saves the
 * current date through CommonPreferences before dismissing.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.utils.DateUtils;

public class ChargeWarnDialog extends Dialog {
    private TextView tv_ok;
    private TextView titleTv;
    private TextView tv_sub_title;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;

    /**
     * The constructors do no setup of their own; all views are bound in onCreate, which runs when
     * the dialog is first shown.
     */
    public ChargeWarnDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public ChargeWarnDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected ChargeWarnDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lookups must follow setContentView, or findViewById would return null and the setText
        // calls below would throw.
        setContentView(R.layout.dialog_charge_warn);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);

        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_2 = (TextView)findViewById(R.id.tv_2);
        tv_3 = (TextView)findViewById(R.id.tv_3);

        // Html.fromHtml applies the strong and font color tags, so each numeral is bold and each
        // key phrase is bold and shown in colour #2195f2.
        tv_1.setText(Html.fromHtml("<strong>1.</strong>折扣泄露引起<strong><font color='#2195f2'>他人投诉</font></strong>会导致恢复原价充值且会员降为初始等级。"));
        tv_2.setText(Html.fromHtml("<strong>2.</strong>折扣泄露引起<strong><font color='#2195f2'>下架游戏并影响其他玩家充值</font></strong>会永久禁用比折账号，游戏账号也有机率被游戏官方禁用。"));
        tv_3.setText(Html.fromHtml("<strong>3.</strong>部分玩家游戏内折扣拉人折扣喊话方式不合理，被发现<strong><font color='#2195f2'>举报</font></strong>也等同情况处理。"));

        tv_ok = (TextView)findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button writes the date; closing the dialog another way, such as
                // cancelling it, stores nothing.
                CommonPreferences.getInstance().putChargeTipDate("", DateUtils.getCurrentDate());
                dismiss();
            }
        });
    }
}
