/*
 * Displays the Alipay name and account of the User passed in the intent, and opens
 * SaveAlipayActivity for a result when the modify button is tapped. When that screen finishes with
 * RESULT_OK, the returned extras replace the shown text, so the display shows the saved values
 * without reloading the user.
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
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.ui.base.BaseActivity;

public class SetAlipayActivity extends BaseActivity {

    /**
     * Request code that ties the SaveAlipayActivity launch to the matching branch in
     * onActivityResult.
     */
    public final int SAVE_AILPAY_REQUEST_CODE = 17;
    private TextView tv_modify;
    private User user;
    private TextView tv_alipay_name;
    private TextView tv_alipay_account;

    /**
     * The User goes in as an extra under the key "user", which onCreate reads back as a
     * Serializable.
     */
    public static void goSetAlipayActivity(Context context, User user) {
        Intent intent = new Intent();
        intent.putExtra("user", user);
        intent.setClass(context, SetAlipayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_alipay);
        user = (User) getIntent().getSerializableExtra("user");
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
        tv_modify = findViewById(R.id.tv_modify);
        tv_alipay_name = findViewById(R.id.tv_alipay_name);
        tv_alipay_account = findViewById(R.id.tv_alipay_account);
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetAlipayActivity.this, SaveAlipayActivity.class);
                startActivityForResult(intent, SAVE_AILPAY_REQUEST_CODE);
            }
        });
        // Both fields are filled only when a user arrived and has an Alipay name; otherwise the
        // layout's default text stays.
        if (user != null && user.getAlipay_name() != null) {
            tv_alipay_name.setText(user.getAlipay_name());
            tv_alipay_account.setText(user.getAlipay_account());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or back-pressed SaveAlipayActivity returns no data or a non-OK code, so the
        // shown values stay unchanged.
        if (requestCode == SAVE_AILPAY_REQUEST_CODE && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                tv_alipay_name.setText(data.getStringExtra("intent_data_alipay_name"));
                tv_alipay_account.setText(data.getStringExtra("intent_data_alipay_account"));
            }
        }
    }
}
