/*
 * Lets a logged-in user submit a real name and ID number, and shows the state of that check.
 * `jump` passes a serialized `RealNameInfo`, and `onCreate` reads it before `initView` sets up the
 * form. Status "1" moves straight on to the sub-account screen, "2" (pending) fills and locks the
 * fields, and "3" fills and unlocks them. Any other status leaves the layout as inflated. The
 * submit button sends both fields through the repository, and the reply's status drives the same
 * three view states. The back icon clears the login and reopens the login page.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.RealNameInfo;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;

public class BZSdkRealNameActivity extends BZSdkBaseActivity {
    /**
     * 启动当前界面
     *
     * @param pContext 上下文
     * @param pRealNameInfo 实名信息
     */
    public static void jump(Context pContext, RealNameInfo pRealNameInfo) {

        Intent mIntent = new Intent(pContext, BZSdkRealNameActivity.class);
        // The same key is read in `onCreate` with `getSerializableExtra`, so `RealNameInfo`
        // travels as a `Serializable`.
        mIntent.putExtra("realNameInfoIntent", pRealNameInfo);// 保存之前的信息
        pContext.startActivity(mIntent);
    }

    private RealNameInfo mRealNameInfo;

    private ImageView iv_back;
    private EditText ed_name;
    private EditText ed_card_num;
    private TextView tv_identify;

    /**
     * Back is swallowed, so `iv_back` is the only way out, and it also logs the user out.
     */
    @Override
    public void onBackPressed() {
        // 禁止用户点击返回按钮
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_real_name"));
        // This is null when started without the extra. Then `initView` skips every status branch
        // and never attaches the submit listener.
        mRealNameInfo = (RealNameInfo) getIntent().getSerializableExtra("realNameInfoIntent");

        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_back"));
        ed_name = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "ed_name"));
        ed_card_num = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "ed_card_num"));
        tv_identify = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_identify"));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login data is cleared before the login page is shown, so that page starts logged
                // out. The activity then finishes so it is not left underneath.
                UserManager.getInstance().clearLoginData(BZSdkRealNameActivity.this);
                BZSDKManager.getInstance().showLoginPage(BZSdkRealNameActivity.this, false);
                finish();
            }
        });

        if (mRealNameInfo != null) {
            if ("1".equals(mRealNameInfo.getStatus())) {// 已实名通过
                BZSdkSubAccountActivity.jump(this);
                // A user who is already verified never sees the form. This activity closes right
                // after launching the next one.
                finish();
            } else if ("2".equals(mRealNameInfo.getStatus())) {// 认证中
                // `setClickable(false)` alone does not block taps, because the
                // `setOnClickListener` call below makes the view clickable again. The listener
                // therefore checks status "2" itself.
                tv_identify.setClickable(false);
                ed_name.setEnabled(false);
                ed_card_num.setEnabled(false);
                ed_name.setText(mRealNameInfo.getRealname());
                ed_card_num.setText(mRealNameInfo.getId_card_no());
                ed_name.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "bz_sdk_gray_a8")));
                ed_card_num.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "bz_sdk_gray_a8")));
                tv_identify.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_blue_transparent_corner_big_bg"));
                tv_identify.setText("认证中，请稍后再试");
            } else if ("3".equals(mRealNameInfo.getStatus())) {// 未认证或审核不通过
                // Rejected or unverified users see their previous entries and can edit them before
                // resubmitting.
                tv_identify.setClickable(true);
                ed_name.setEnabled(true);
                ed_card_num.setEnabled(true);
                ed_name.setText(mRealNameInfo.getRealname());
                ed_card_num.setText(mRealNameInfo.getId_card_no());
                ed_name.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "bz_sdk_black_common_text")));
                ed_card_num.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "bz_sdk_black_common_text")));
                tv_identify.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_blue_common_corner_big_bg"));
                tv_identify.setText("立即认证");
            }

            tv_identify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This compares the status from the launch extra. Replies in `onSuccess`
                    // change the views but leave `mRealNameInfo` unchanged.
                    if ("2".equals(mRealNameInfo.getStatus())) {// 认证中,不处理
                    } else {
                        // The tap is skipped when `DoubleClickCheck` reports a fast repeat, which
                        // keeps quick taps from sending several submissions.
                        if (!DoubleClickCheck.isFastDoubleClick()) {
                            String name = ed_name.getText().toString();
                            String cardNum = ed_card_num.getText().toString();
                            // Only empty text is rejected, so a name made only of spaces is still
                            // sent. The name is checked before the card number, so only one toast
                            // appears per tap.
                            if (name == null || name.length() == 0) {
                                ToastUtil.show(BZSdkRealNameActivity.this, "请输入姓名");
                            } else if (cardNum == null || cardNum.length() == 0) {
                                ToastUtil.show(BZSdkRealNameActivity.this, "请输入身份证号");
                            } else {
                                BZSdkCommonRepository.getInstance().
                                        setRealNameInfo(
                                                name,
                                                cardNum,
                                                new ResultCallback<RealNameInfo>() {
                                                    @Override
                                                    public void onSuccess(RealNameInfo bean) {
                                                        // The same status mapping as in `initView` is
                                                        // applied to the server's answer. Status "1" hands
                                                        // off to the sub-account screen.
                                                        if ("1".equals(bean.getStatus())) {// 已实名通过
                                                            BZSdkSubAccountActivity.jump(BZSdkRealNameActivity.this);
                                                            finish();
                                                        } else if ("2".equals(bean.getStatus())) {// 认证中
                                                            // Unlike in `initView`, the fields keep whatever the
                                                            // user typed. Only their state and colour change.
                                                            tv_identify.setClickable(false);
                                                            ed_name.setEnabled(false);
                                                            ed_card_num.setEnabled(false);
                                                            ed_name.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(BZSdkRealNameActivity.this, "bz_sdk_gray_a8")));
                                                            ed_card_num.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(BZSdkRealNameActivity.this, "bz_sdk_gray_a8")));
                                                            tv_identify.setBackgroundResource(ResourceUtil.getDrawableResIDByName(BZSdkRealNameActivity.this, "bzsdk_blue_transparent_corner_big_bg"));
                                                            tv_identify.setText("认证中，请稍后再试");
                                                        } else if ("3".equals(bean.getStatus())) {// 未认证或审核不通过
                                                            tv_identify.setClickable(true);
                                                            ed_name.setEnabled(true);
                                                            ed_card_num.setEnabled(true);
                                                            ed_name.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(BZSdkRealNameActivity.this, "bz_sdk_black_common_text")));
                                                            ed_card_num.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(BZSdkRealNameActivity.this, "bz_sdk_black_common_text")));
                                                            tv_identify.setBackgroundResource(ResourceUtil.getDrawableResIDByName(BZSdkRealNameActivity.this, "bzsdk_blue_common_corner_big_bg"));
                                                            tv_identify.setText("立即认证");
                                                            // A "3" reply right after a submission means it was
                                                            // refused, so the form reopens with a failure toast.
                                                            ToastUtil.show(BZSdkRealNameActivity.this, "认证失败！");
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int pCode, String pMsg) {
                                                        // The message from the failure callback is shown
                                                        // as-is, and the form stays as it was.
                                                        ToastUtil.show(BZSdkRealNameActivity.this, pMsg);
                                                    }
                                                }
                                        );
                            }
                        }
                    }
                }
            });

        }
    }
}
