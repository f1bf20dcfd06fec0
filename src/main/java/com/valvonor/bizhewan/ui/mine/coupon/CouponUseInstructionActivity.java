/*
 * Shows the coupon usage rules as one numbered block of text. The static launcher starts it with
 * an explicit intent and no extras. onCreate sets the layout, binds the back button and text view
 * in initView, then asks MyCouponRepository for the list of rules. On success each rule becomes a
 * numbered paragraph; on failure or a null list the text view keeps whatever its layout gives it.
 */
package com.valvonor.bizhewan.ui.mine.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.coupon.repository.MyCouponRepository;

import java.util.List;

/**
 * 优惠券说明
 */
public class CouponUseInstructionActivity extends BaseActivity {

    private TextView tv_coupon_instruction;

    public static void goCouponUseInstructionActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CouponUseInstructionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_use_instruction);
        // initView has to run before loadData, because the success callback writes to
        // tv_coupon_instruction, which initView looks up.
        initView();
        loadData();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_coupon_instruction = findViewById(R.id.tv_coupon_instruction);


    }


    private void loadData() {
        MyCouponRepository.getInstance().getMyCouponInstruction(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
                // A null list leaves the text as it was, while an empty list sets the text to an
                // empty string.
                if (response != null) {
                    String result = "";
                    for (int i = 0; i < response.size(); i++) {
                        // Numbering starts at 1 and each rule ends with a blank line. For example,
                        // rules "A" and "B" produce "1.A", a blank line, "2.B" and a trailing
                        // blank line.
                        result += (i + 1) + "." + response.get(i) + "\n\n";
                    }
                    tv_coupon_instruction.setText(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }


}
