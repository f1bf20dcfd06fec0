/*
 * Shows a no-title dialog confirming a submitted sub-task and its reward. The reward comes from a
 * plain string set with setMsg or from a GameSubTaskBean set with setGameSubTask. Values set
 * before the dialog is shown are kept in fields and applied in onCreate, once the views exist.
 * When both are set, the sub-task's amount overwrites the message text. Pressing OK dismisses the
 * dialog first and then runs the optional ClickCallback.
 */
package com.valvonor.bizhewan.ui.home.tryplay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameSubTaskBean;

public class SubmitTaskSuccDialog extends Dialog{

    private TextView titleTv;
    private TextView tv_reward;
    private Button btn_ok;
    private String msg;
    private GameSubTaskBean gameSubTask;
    private ImageView iv_icon;
    private TextView tv_tips;
    /**
     * Optional listener; when it is null, OK only dismisses the dialog.
     */
    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public SubmitTaskSuccDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }


    /**
     * Every constructor applies R.style.common_no_title_dialog; the extra theme, cancelable and
     * listener arguments are not used.
     */
    public SubmitTaskSuccDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected SubmitTaskSuccDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setMsg(String msg) {
        this.msg = msg;
        // tv_reward stays null until onCreate, so a call made before showing only stores the
        // value; for example setMsg("10") later shows "+10".
        if (tv_reward!=null && msg!=null){
            tv_reward.setText("+"+msg);
        }
    }

    public void setGameSubTask(GameSubTaskBean gameSubTask){
        this.gameSubTask = gameSubTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_submit_task_succ);

        titleTv = findViewById(R.id.tv_title);
        tv_reward = findViewById(R.id.tv_reward);
        btn_ok = findViewById(R.id.btn_ok);
        iv_icon = findViewById(R.id.iv_icon);
        tv_tips = findViewById(R.id.tv_tips);

        // Tapping outside does not close the dialog, so the user normally leaves through the OK
        // button.
        setCanceledOnTouchOutside(false);
        if (msg!=null){
            tv_reward.setText("+"+msg);
        }
        if (gameSubTask!=null){
            // Type "2" is the coupon branch and shows the coupon amount and coupon icon; if the
            // coupon is null, nothing changes and the setMsg text stays. Any other type, including
            // null, shows getAward with the balance text and icon.
            if ("2".equals(gameSubTask.getType())){
                if (gameSubTask.getCoupon()!=null){
                    tv_reward.setText("+"+gameSubTask.getCoupon().getCoupon_money());
                    tv_tips.setText("奖励已发放至我的代金券");
                    iv_icon.setImageResource(R.drawable.ic_submit_coupon_task_succ);
                }
            }else {
                tv_reward.setText("+"+gameSubTask.getAward());
                tv_tips.setText("奖励已发放至福利币余额");
                iv_icon.setImageResource(R.drawable.ic_submit_task_succ);
            }

        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens before the callback, so the callback runs with the dialog
                // already closed.
                dismiss();
                if (clickCallback!=null){
                    clickCallback.okClick();
                }
            }
        });
    }

    public interface ClickCallback{
        void okClick();
    }
}
