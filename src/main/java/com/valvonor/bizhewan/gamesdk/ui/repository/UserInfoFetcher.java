/*
 * Checks that the current user has a bound phone number before letting the caller continue.
 * checkUser requests user info through BZSdkCommonRepository. If a mobile number is present,
 * onCheckedSuccess is called. A missing user or empty number opens a dialog offering to bind one,
 * and a request failure shows a toast. The listener is called only in the first case.
 */
package com.valvonor.bizhewan.gamesdk.ui.repository;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvonor.bizhewan.gamesdk.bean.UserInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.BZSdkBindMobileActivity;
import com.valvonor.bizhewan.gamesdk.ui.common.BZSdkCommonTipsDialog;

public class UserInfoFetcher {

    /**
     * Created when the class loads; with the constructor private, this is the only instance.
     */
    private static UserInfoFetcher instance = new UserInfoFetcher();

    public static UserInfoFetcher getInstance() {
        return instance;
    }

    public void checkUser(Context context, OnCheckListener listener) {
        _doFetch(context, listener);
    }

    private UserInfoFetcher() {
    }

    private void _doFetch(Context context, OnCheckListener listener) {
        BZSdkCommonRepository.getInstance().getUserInfo(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // TextUtils.isEmpty counts both null and "" as empty, so a user without a mobile
                // number is handled the same way as a missing user.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getMobile())) {
                    _alertBindMobile(context);
                } else if (listener != null) {
                    listener.onCheckedSuccess();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Joining with "" shows a null message as "null". The listener is not called here,
                // so the toast is the caller's only sign of the failure.
                Toast.makeText(context, errorMsg + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both buttons dismiss the dialog first, and only OK then opens the bind activity with the
     * same context. The listener is not notified from here, whichever button is pressed.
     */
    private void _alertBindMobile(Context context) {
        BZSdkCommonTipsDialog dialog = new BZSdkCommonTipsDialog(context);
        dialog.setContent("请先绑定手机号");
        dialog.setBtnClickCallback(new BZSdkCommonTipsDialog.BtnClickCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onOk() {
                dialog.dismiss();
                BZSdkBindMobileActivity.jump(context);
            }
        });
        dialog.show();
    }


    public interface OnCheckListener {
        void onCheckedSuccess();
    }
}
