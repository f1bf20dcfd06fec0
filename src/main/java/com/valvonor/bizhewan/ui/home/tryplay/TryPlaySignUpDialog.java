/*
 * Asks the user to confirm sign-up for one trial task, a GameTaskBean set with setItem, and turns
 * into a success notice once the server accepts. OK sends signUpTask through GameHomeRepository
 * and shows a loading dialog only if no response has arrived after 500 ms. On success the dialog
 * calls the ClickCallback and posts a TryPlayJoinInEvent with the task id on the default EventBus.
 * It then rewrites its title, content and buttons and stops responding to the back button. setItem
 * must be called before OK is pressed, because the request reads the item's task id.
 */
package com.valvonor.bizhewan.ui.home.tryplay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.TryPlayJoinInEvent;
import com.valvonor.bizhewan.model.home.GameTaskBean;
import com.valvonor.bizhewan.model.home.GameTaskSignBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.utils.DoubleClickCheck;

import org.greenrobot.eventbus.EventBus;

public class TryPlaySignUpDialog extends Dialog {
    private TextView titleTv;
    private TextView tv_pingtai;
    private TextView tv_qufu;
    private TextView tv_content;
    private TextView tv_content_notice;
    private Button btn_ok;
    private Button btn_cancel;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Set true on each OK press and false on any response, so the delayed runnable shows the
     * loading dialog only while the request is still pending.
     */
    private boolean canShowLoadingProgress = true;
    private Handler handler = new Handler();
    private GameTaskBean item;
    /**
     * Becomes true once sign-up succeeds and is never reset; onBackPressed checks it.
     */
    private boolean signInSuccess = false;
    private ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public TryPlaySignUpDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }


    public TryPlaySignUpDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected TryPlaySignUpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setItem(GameTaskBean item){
        this.item = item;
        // The content view exists only after onCreate, so an earlier call just stores the item,
        // and onCreate fills in its start text. tv_pingtai and tv_qufu are checked here but not
        // filled.
        if (tv_pingtai!=null && tv_qufu!=null && tv_content!=null && item!=null){
            tv_content.setText(item.getStart_text());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_try_play_sign_up);

        titleTv = findViewById(R.id.tv_title);
        tv_pingtai = findViewById(R.id.tv_pingtai);
        tv_qufu = findViewById(R.id.tv_qufu);
        tv_content = findViewById(R.id.tv_content);
        tv_content_notice = findViewById(R.id.tv_content_notice);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        loadingProgressDialog = new LoadingProgressDialog(getContext());
        loadingProgressDialog.setCanceledOnTouchOutside(false);

        if (item!=null){
            tv_content.setText(item.getStart_text());
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that DoubleClickCheck.isFastDoubleClick2 reports as a fast repeat are
                // ignored, so a rapid second tap starts no new request.
                if (!DoubleClickCheck.isFastDoubleClick2()){
                    canShowLoadingProgress = true;
                    // If the response arrives after 300 ms, the flag is already false when this
                    // runs at 500 ms, and no loading dialog appears. If it arrives after 800 ms,
                    // the loading dialog shows at 500 ms and is dismissed when the response comes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (canShowLoadingProgress) {
                                loadingProgressDialog.show();
                            }
                        }
                    }, 500L);
                    GameHomeRepository.getInstance().signUpTask(item.getTask_id(), new ResultCallback<GameTaskSignBean>() {
                        @Override
                        public void onFailure(int code, String message) {
                            // Clearing the flag stops a pending runnable from showing the loader
                            // after a failure. The sign-up content stays as it was, so the user
                            // can press OK again.
                            canShowLoadingProgress = false;
                            handler.removeCallbacks(null);
                            loadingProgressDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(GameTaskSignBean response) {
                            canShowLoadingProgress =false;
                            handler.removeCallbacks(null);
                            loadingProgressDialog.dismiss();
                            signInSuccess = true;
                            if (clickCallback!=null){
                                clickCallback.startTaskSuccess(response);
                            }
                            // Posted on the default EventBus with the joined task's id, so
                            // subscribers elsewhere can react to the sign-up.
                            EventBus.getDefault().post(new TryPlayJoinInEvent(item.getTask_id()));
                            // Together with onBackPressed, this means only the new OK button can
                            // close the success notice.
                            setCanceledOnTouchOutside(false);
                            titleTv.setText("报名成功");
                            if (response.getSuccess_text()!=null){
                                // The success text is parsed as HTML; if it is null, the start
                                // text stays in place.
                                tv_content.setText(Html.fromHtml(response.getSuccess_text()));
                            }
                            tv_content_notice.setVisibility(View.GONE);
                            btn_cancel.setVisibility(View.GONE);
                            btn_ok.setText("确定");
                            // Replacing the listener makes a second press only dismiss the dialog
                            // instead of sending the sign-up again.
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored after a successful sign-up and behave normally before it.
        if (!signInSuccess){
            super.onBackPressed();
        }
    }

    public interface ClickCallback{
        void startTaskSuccess(GameTaskSignBean item);
    }
}
