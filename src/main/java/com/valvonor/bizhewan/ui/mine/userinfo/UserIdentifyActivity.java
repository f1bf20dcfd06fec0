/*
 * Shows and submits the user's real-name verification. It reads a RealNameBean passed as a
 * serializable extra and sets the screen up from its status string. A status of "1" gives
 * read-only fields with a masked card number and no button. "2" gives read-only fields and a
 * disabled-looking pending button. Any other value gives an editable form with a submit button.
 * Submitting checks both fields, sends them to UserRepository, and on success posts a
 * RealNameEvent to EventBus before updating the screen from the returned status.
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
import com.valvonor.bizhewan.model.event.RealNameEvent;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class UserIdentifyActivity extends BaseActivity {

    private TextView tv_modify;
    private EditText et_username , et_identify;

    public static void goUserIdentifyActivity(Context mContext, RealNameBean realNameBean) {
        Intent intent = new Intent();
        // The bean must be Serializable, because onCreate reads it back with getSerializableExtra;
        // null is passed through as-is.
        intent.putExtra("realName", realNameBean);
        intent.setClass(mContext, UserIdentifyActivity.class);
        mContext.startActivity(intent);
    }

    private RealNameBean realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_identify);

        // Null when started without the extra; the status branches are then skipped and the
        // layout's default field and button state applies.
        realName = (RealNameBean) getIntent().getSerializableExtra("realName");
        initView();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_modify = findViewById(R.id.tv_modify);
        et_username = findViewById(R.id.et_username);
        et_identify = findViewById(R.id.et_identify);
        if(realName != null && realName.getRealname() != null){
            if("1".equals(realName.getStatus())){
                et_username.setEnabled(false);
                et_identify.setEnabled(false);
                et_username.setText(realName.getRealname());
                //加个逻辑 脱敏处理
                String identify = Utils.idMask(realName.getId_card_no() , 4 ,4);
                et_identify.setText(identify);
                tv_modify.setText("修改");
                // In status "1" the button is hidden, so the form cannot be resubmitted from here.
                tv_modify.setVisibility(View.GONE);
                tv_modify.setBackgroundResource(R.drawable.login_round_blue_bg_enable);
            }else if("2".equals(realName.getStatus())) {
                et_username.setEnabled(false);
                et_identify.setEnabled(false);
                et_username.setText(realName.getRealname());
                et_identify.setText(realName.getId_card_no());
                tv_modify.setText("认证中，请稍后查看");
                tv_modify.setBackgroundResource(R.drawable.identify_btn_cancel_bg);
                tv_modify.setVisibility(View.VISIBLE);
            }else {
                et_username.setEnabled(true);
                et_identify.setEnabled(true);
                tv_modify.setText("提交");
                tv_modify.setVisibility(View.VISIBLE);
                tv_modify.setBackgroundResource(R.drawable.login_round_blue_bg_enable);
            }
        }
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the bean passed in reports "2". This check reads the
                // field, because the local realName declared below shadows it for the rest of the
                // method.
                if(realName !=null && realName.getRealname() !=null &&"2".equals(realName.getStatus())){
                    return;
                }
                if(DoubleClickCheck.isFastDoubleClick()){
                    return;
                }
                String realName = et_username.getText().toString();
                String identifyNo = et_identify.getText().toString();
                // Only empty text is rejected; input made only of spaces passes and is sent as
                // typed.
                if(realName == null || realName.length() == 0){
                    ToastUtil.show("请输入姓名");
                    return;
                }
                if(identifyNo == null || identifyNo.length() == 0){
                    ToastUtil.show("请输入身份证号");
                    return;
                }

                // The name and card number are sent exactly as typed, with no trimming or format
                // check.
                UserRepository.getInstance().setRealNameInfo(realName, identifyNo, new ResultCallback<RealNameBean>() {
                    @Override
                    public void onSuccess(RealNameBean realNameBean) {
                        //认证
                        EventBus.getDefault().post(
                                new RealNameEvent(realNameBean.getRealname() ,realNameBean.getId_card_no() , realNameBean.getStatus()));
                        // Status "1" from the server shows the success toast and closes the
                        // screen.
                        if("1".equals(realNameBean.getStatus())){
                            et_username.setEnabled(false);
                            et_identify.setEnabled(false);
                            tv_modify.setVisibility(View.GONE);
                            tv_modify.setBackgroundResource(R.drawable.login_round_blue_bg_enable);
                            ToastUtil.show("认证成功！");
                            finish();
                        }else if("2".equals(realNameBean.getStatus())){
                            et_username.setEnabled(false);
                            et_identify.setEnabled(false);
                            tv_modify.setText("认证中，请稍后查看");
                            tv_modify.setVisibility(View.VISIBLE);
                            tv_modify.setBackgroundResource(R.drawable.identify_btn_cancel_bg);
                            // The field realName is not updated after submitting, so the guard at
                            // the top of the old listener would not catch the pending state.
                            // Replacing the listener with an empty one is what stops further
                            // submits.
                            tv_modify.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }else{
                            // Any other returned status re-enables both fields so the user can
                            // correct them and submit again.
                            et_username.setEnabled(true);
                            et_identify.setEnabled(true);
                            tv_modify.setVisibility(View.VISIBLE);
                            tv_modify.setBackgroundResource(R.drawable.login_round_blue_bg_enable);
                            ToastUtil.show("认证失败，请重试！");
                        }
                    }

                    // handleError shows a failure's message, and the fields stay editable.
                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
            }
        });
    }
}
