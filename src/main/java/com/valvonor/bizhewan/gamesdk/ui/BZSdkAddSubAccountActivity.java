/*
 * Lets the user enter a sub-account name, checks it locally and submits it through
 * BZSdkCommonRepository. On success the activity sets RESULT_OK with an empty intent and finishes.
 * On failure it stays open and shows the server's error message. Callers that need to know about
 * the addition start it with jumpForResult; jump starts it without a result.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

/**
 * 添加小号页面
 */
public class BZSdkAddSubAccountActivity extends BZSdkBaseActivity {
    private ImageView iv_back;
    private EditText ed_sub_account;
    private TextView tv_add_btn;

    public static void jump(Context context) {
        Intent intent = new Intent(context, BZSdkAddSubAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Use this when the caller must refresh after an addition; the result arrives in the caller's
     * onActivityResult with this requestCode.
     */
    public static void jumpForResult(Activity activity,int requestCode){
        Intent intent = new Intent(activity, BZSdkAddSubAccountActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_add_sub_account"));
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_back"));
        ed_sub_account = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "ed_sub_account"));
        tv_add_btn = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_add_btn"));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the double-click throttle, so invalid input always shows
                // its message.
                if(!checkSubAccount()){
                    return;
                }
                if (DoubleClickCheck.isFastDoubleClick()) {
                    return;
                }
                // Trimmed the same way as in checkSubAccount, so the submitted value is the one
                // that was checked.
                String subAccount = ed_sub_account.getText().toString().trim();
                BZSdkCommonRepository.getInstance().addUserSubAccount(subAccount, new ResultCallback<String>() {
                    @Override
                    public void onFailure(int code, String error) {
                        ToastUtil.show(BZSdkAddSubAccountActivity.this, error);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Intent intent = new Intent();
                        // The intent carries no data, so the caller has to reload the account list
                        // itself.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Rules: after trimming, the name must be non-empty (as judged by Utils.isNull) and at most 4
     * characters. For example, "abcde" (5) is rejected, while "  ab " trims to "ab" and is
     * accepted.
     */
    private boolean checkSubAccount() {
        String subAccount = ed_sub_account.getText().toString().trim();
        if(Utils.isNull(subAccount)){
            ToastUtil.show(this,"请输入小号！");
            return false;
        }
        if(subAccount.length()>4){
            ToastUtil.show(this,"输入的小号过长！");
            return false;
        }
        return true;
    }
}
