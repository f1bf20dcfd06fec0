/*
 * Shows the currently bound phone number passed to goBindPhoneInfoActivity and offers a change
 * button. That button hands the same number to VerifyOldPhoneActivity and closes this screen.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;

public class BindPhoneInfoActivity extends BaseActivity {

    private TextView tv_mobile,tv_change_btn;
    /**
     * Passed unchanged to the verification screen, even when null.
     */
    private String mobile;

    public static void goBindPhoneInfoActivity(Context context, String mobile){
        Intent intent = new Intent();
        intent.putExtra("mobile",mobile);
        intent.setClass(context, BindPhoneInfoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_info);
        mobile = getIntent().getStringExtra("mobile");
        initView();
    }

    private void initView(){

        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_mobile = findViewById(R.id.tv_mobile);
        tv_change_btn = findViewById(R.id.tv_change_btn);

        // A null extra leaves the layout's default text in place.
        if(mobile!=null){
            tv_mobile.setText(mobile);
        }
        tv_change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击换绑手机
                VerifyOldPhoneActivity.goVerifyOldPhoneActivity(BindPhoneInfoActivity.this,mobile);
                // Finishing here means pressing back on the verification screen does not return to
                // this one.
                finish();
            }
        });

    }
}
