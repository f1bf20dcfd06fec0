/*
 * Offers a coupon through a receive button and a later button. Receive sends logged-out users to
 * login; otherwise it requests the coupon through UserRepository. Success, or a failure with code
 * 100, marks the coupon received in UserCachePreferences and dismisses the dialog, and success
 * also opens HomeReceiveCouponSuccDialog. The later button records a flag, notifies
 * ClickLaterCallback and dismisses.
 */
package com.valvonor.bizhewan.ui.mine.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserCachePreferences;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;

public class HomeCouponDialog extends Dialog {

    /**
     * Invoked only from the later button, after its preference flag has been stored.
     */
    public interface ClickLaterCallback {
        public void onLaterCallback();
    }

    private ClickLaterCallback clickLaterCallback;

    public void setClickLaterCallback(ClickLaterCallback clickLaterCallback) {
        this.clickLaterCallback = clickLaterCallback;
    }

    public HomeCouponDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public HomeCouponDialog(Context context, int theme) {
        super(context, R.style.common_no_title_dialog);
    }

    protected HomeCouponDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    private ImageView iv_pic;
    private TextView tv_receive;
    private TextView tv_later;
    private String picDialogUrl;
    private String picBallUrl;
    private LinearLayout ll_btn_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_coupon);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        ll_btn_container = (LinearLayout) findViewById(R.id.ll_btn_container);
        tv_receive = (TextView) findViewById(R.id.tv_receive);
        tv_later = (TextView) findViewById(R.id.tv_later);
        tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to the login screen, and the dialog stays open so they
                // can tap receive again afterwards.
                if (UserManager.getInstance().isNotLogin()) {
                    LoginActivity.goLoginActivity(getContext());
                } else
                    getPopupCoupon();
            }
        });
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the callback runs and before dismissal, so the
                // callback sees the stored value.
                UserCachePreferences.getInstance().putNewUserClickLaterCoupon("1");
                if (clickLaterCallback != null)
                    clickLaterCallback.onLaterCallback();
                dismiss();
            }
        });
        // The button row is made visible as soon as the dialog is created.
        ll_btn_container.setVisibility(View.VISIBLE);
    }

    public void setPicUrl(String picDialogUrl, String picBallUrl) {
        this.picDialogUrl = picDialogUrl;
        this.picBallUrl = picBallUrl;
    }

    private void getPopupCoupon() {
        UserRepository.getInstance().getPopupCoupon(new ResultCallback<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                // Code 100 sets the same received flag as success and closes the dialog, but shows
                // no success dialog. Any other failure code leaves the dialog open with nothing
                // stored.
                if (code == 100) {
                    UserCachePreferences.getInstance().putNewUserHaveReceiveCoupon("1");
                    dismiss();
                }
            }

            @Override
            public void onSuccess(String data) {
                // The flag is stored first. Then this dialog is dismissed and the confirmation
                // dialog is shown with the same context.
                UserCachePreferences.getInstance().putNewUserHaveReceiveCoupon("1");
                dismiss();
                new HomeReceiveCouponSuccDialog(getContext()).show();
            }
        });
    }
}
