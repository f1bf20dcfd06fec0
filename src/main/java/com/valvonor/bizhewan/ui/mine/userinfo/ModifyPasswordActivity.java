/*
 * Changes the account password: the save tap runs checkInput over the three fields, and only when
 * it passes does modifyPassword send the old and new passwords to UserRepository. On success the
 * screen returns RESULT_OK with an empty intent and closes, and a failure leaves it open.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

public class ModifyPasswordActivity extends BaseActivity {
    private TextView tv_save;
    private EditText ed_new_password;
    private EditText ed_old_password;
    private EditText ed_new_password_second;

    public static void goModifyPasswordActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
    }

    private void initView(){
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save = findViewById(R.id.tv_save);
        ed_old_password = findViewById(R.id.ed_old_password);
        ed_new_password = findViewById(R.id.ed_new_password);
        ed_new_password_second = findViewById(R.id.ed_new_password_second);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    modifyPassword();
                }
            }
        });
    }

    /**
     * Reads the fields again after validation; the confirmation is not sent, because checkInput
     * already required it to equal the new password.
     */
    private void modifyPassword() {
        String oldPassword = ed_old_password.getText().toString().trim();
        String newPassword = ed_new_password.getText().toString().trim();
        UserRepository.getInstance().modifyPassword(oldPassword, newPassword, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with its own toast: old password, new
     * password, confirmation, then a mismatch. Values are trimmed first, so "abc " and "abc" count
     * as equal.
     */
    private boolean checkInput() {

        String oldPassword = ed_old_password.getText().toString().trim();
        String newPassword = ed_new_password.getText().toString().trim();
        String newPasswordSecond = ed_new_password_second.getText().toString().trim();
        if (Utils.isNull(oldPassword)) {
            ToastUtil.show("请输入原密码！");
            return false;
        }
        if (Utils.isNull(newPassword)) {
            ToastUtil.show("请输入新密码！");
            return false;
        }
        if (Utils.isNull(newPasswordSecond)) {
            ToastUtil.show("请再次输入新密码！");
            return false;
        }

        // Compared after trimming and case-sensitively, so "Abc" and "abc" count as a mismatch.
        if (!newPassword.equals(newPasswordSecond)) {
            ToastUtil.show("两次输入不一致！");
            return false;
        }
        return true;
    }
}
