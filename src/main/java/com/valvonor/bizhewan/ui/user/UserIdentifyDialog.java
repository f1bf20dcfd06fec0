/*
 * A real-name verification dialog. The caller sets the current RealNameBean before show().
 * onCreate locks the form when its status is "2", or otherwise shows its message. Submit requires
 * both fields to be non-empty and sends them through UserRepository. A non-null result is posted
 * as a RealNameEvent on the default EventBus, and its status and over-18 flag are saved under the
 * current user ID. It then branches on status: "1" reports success, "2" locks the form, and
 * anything else shows the reason. When a callback is set, closing and success are left to the
 * caller, which has to dismiss the dialog.
 */
package com.valvonor.bizhewan.ui.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.RealNameEvent;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证弹窗（充值前）：填写姓名和身份证号提交认证。认证通过后回调 onIdentifyOk，
 * 由调用方继续判断是否满 18 岁；关闭图标回调 onClose。状态为“认证中”（2）时只显示已提交的信息，不能再提交；
 * 认证失败（3）时显示服务端给出的原因，可重新填写。
 */
public class UserIdentifyDialog extends Dialog {

    public interface OnIdentifyCallback {
        void onClose();

        void onIdentifyOk(RealNameBean realNameBean);
    }

    /**
     * Read only in onCreate. When it is null, the form starts empty and editable.
     */
    private RealNameBean realNameBean;
    private OnIdentifyCallback callback;

    private EditText et_username, et_identify;
    private TextView tv_tips, tv_submit;

    public UserIdentifyDialog(AppCompatActivity activity) {
        super(activity, R.style.common_no_title_dialog);
    }

    /**
     * The current real-name state; call before show().
     */
    public void setRealNameBean(RealNameBean realNameBean) {
        this.realNameBean = realNameBean;
    }

    public void setCallback(OnIdentifyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_identify);
        // A touch outside the dialog does not close it. The back key is not blocked here.
        setCanceledOnTouchOutside(false);
        et_username = findViewById(R.id.et_username);
        et_identify = findViewById(R.id.et_identify);
        tv_tips = findViewById(R.id.tv_tips);
        tv_submit = findViewById(R.id.tv_submit);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback set, the dialog stays open unless onClose dismisses it.
                if (callback != null) {
                    callback.onClose();
                } else {
                    dismiss();
                }
            }
        });
        if (realNameBean != null) {
            // Status "2" fills and disables the form so it cannot be submitted again. Any other
            // status only shows the bean's message, if it has one.
            if ("2".equals(realNameBean.getStatus())) {
                showUnderReview(realNameBean);
            } else if (realNameBean.getMsg() != null) {
                tv_tips.setText(realNameBean.getMsg());
            }
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickCheck.isFastDoubleClick()) {
                    return;
                }
                submit();
            }
        });
    }

    private void showUnderReview(RealNameBean bean) {
        et_username.setText(bean.getRealname());
        et_identify.setText(bean.getId_card_no());
        et_username.setEnabled(false);
        et_identify.setEnabled(false);
        // A disabled view does not deliver clicks, so submit() cannot run while the form is under
        // review.
        tv_submit.setEnabled(false);
        tv_submit.setText("认证中，请稍后查看");
        tv_submit.setBackgroundResource(R.drawable.identify_btn_cancel_bg);
    }

    private void submit() {
        String realName = et_username.getText().toString().trim();
        String identifyNo = et_identify.getText().toString().trim();
        // Checks only that the fields are not empty. Any format check on the ID number is left to
        // the request.
        if (realName.length() == 0) {
            ToastUtil.show("请输入姓名");
            return;
        }
        if (identifyNo.length() == 0) {
            ToastUtil.show("请输入身份证号");
            return;
        }
        UserRepository.getInstance().setRealNameInfo(realName, identifyNo, new ResultCallback<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean bean) {
                // A null result returns silently: no toast, no event, nothing saved.
                if (bean == null) {
                    return;
                }
                // The event and both saved values happen before the status branch, so other
                // screens also learn of "2" and failure statuses.
                EventBus.getDefault().post(new RealNameEvent(bean.getRealname(), bean.getId_card_no(), bean.getStatus()));
                String uid = UserManager.getInstance().getCurrentUserId();
                UserPreferences.getInstance().putUserIdentify(uid, bean.getStatus());
                UserPreferences.getInstance().putUserAgeOver18(uid, bean.getIs_over_18());
                if ("1".equals(bean.getStatus())) {
                    ToastUtil.show("认证成功！");
                    if (callback != null) {
                        callback.onIdentifyOk(bean);
                    } else {
                        dismiss();
                    }
                } else if ("2".equals(bean.getStatus())) {
                    showUnderReview(bean);
                } else {
                    String msg = bean.getMsg();
                    // Falls back to a fixed message when the response gives no reason, and the
                    // form stays editable for another try.
                    tv_tips.setText(msg != null && msg.length() > 0 ? msg : "认证失败，请重试！");
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }
}
