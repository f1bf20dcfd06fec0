/*
 * Collects a real name and an Alipay account, checks that both are non-empty after trimming, and
 * submits them through UserRepository. On success it updates the cached current user in
 * UserManager and posts a SetAlipayEvent so subscribers can refresh. It then finishes with
 * RESULT_OK, carrying the two values as extras that SetAlipayActivity reads when it opened this
 * screen for a result.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.SetAlipayEvent;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SaveAlipayActivity extends BaseActivity {

    private TextView tv_save;
    private TextView et_alipay_name;
    private TextView et_alipay_account;

    /**
     * Starts the screen with plain startActivity, so the RESULT_OK data set on success reaches no
     * caller; subscribers of SetAlipayEvent still learn of the change.
     */
    public static void goSetAlipayActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SaveAlipayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_alipay);
        initView();
    }

    private void initView() {
        ImageView v = findViewById(R.id.img_right_back);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save = findViewById(R.id.tv_save);
        et_alipay_name = findViewById(R.id.et_alipay_name);
        et_alipay_account = findViewById(R.id.et_alipay_account);
        // Checks run name first, then account, so only the first missing field is reported and no
        // request is sent; e.g. a name of only spaces trims to empty and is rejected.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String alipay_name = et_alipay_name.getText().toString().trim();
                String alipay_account = et_alipay_account.getText().toString().trim();

                if (alipay_name == null || alipay_name.length() <= 0) {
                    ToastUtil.show("请输入真实姓名！");
                    return;
                }
                if (alipay_account == null || alipay_account.length() <= 0) {
                    ToastUtil.show("请输入支付宝账号！");
                    return;
                }
                saveAlipayAccount(alipay_name, alipay_account);
            }
        });
    }
    /**
     * The callback captures both arguments, so the values it reports back are exactly those sent,
     * not whatever the fields hold when the reply arrives.
     */
    private void saveAlipayAccount(String alipay_name, String alipay_account ){
        UserRepository.getInstance().saveAlipayAccount(alipay_name, alipay_account, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Intent intent = new Intent();
                // These extra keys must match the ones SetAlipayActivity.onActivityResult reads,
                // or the shown values would come back null.
                intent.putExtra("intent_data_alipay_name", alipay_name);
                intent.putExtra("intent_data_alipay_account", alipay_account);

                // The cached user is updated only when someone is logged in; the event and the
                // result are sent either way.
                if (UserManager.getInstance().getCurrentUser() != null) {
                    UserManager.getInstance().getCurrentUser().setAlipay_name(alipay_name);
                    UserManager.getInstance().getCurrentUser().setAlipay_account(alipay_account);
                }

                EventBus.getDefault().post(new SetAlipayEvent(alipay_name, alipay_account));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
