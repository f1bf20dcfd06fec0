/*
 * Shows a bind-phone screen. The user types a mobile number and requests an SMS code, then sends
 * the number and code to bind them. The send button starts a 60-second countdown that blocks
 * resending, and a failed send ends the countdown early. A close strip fills the screen space left
 * beside or around the content panel. onCreate and onConfigurationChanged compute its size and
 * visibility with the same arithmetic. Apart from a successful bind, the screen is left only
 * through the close strips or the back icon. Only the bind success path sets RESULT_OK.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.utils.DoubleClickCheck;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

/**
 * 绑定手机号弹窗
 */
public class BZSdkBindMobileActivity extends BZSdkBaseActivity {
    /**
     * 计时器的总时间，单位毫秒
     */
    public static final long SMS_CODE_WAIT_TIME = 60 * 1000;
    /**
     * 计时器再走时间间隔，单位毫秒
     */
    public static final long SMS_CODE_TICK_TIME = 1000;

    /**
     * During the countdown this button's text becomes the seconds left and clicks are disabled. It
     * becomes clickable again when the timer finishes or the send request fails.
     */
    private TextView tvMobileSend;          // 发送验证码
    private TextView tvMobileNext;          // 确认验证码

    private EditText etMobile;
    private EditText etMobileSms;
    private ImageView iv_back;
    /**
     * Created once in initView and reused. getMsgCode starts it, and a failed send or onDestroy
     * cancels it.
     */
    private CountDownTimer myTimer;


    private View ht_coupon_close_portrait;
    private View ht_coupon_close_landscape;
    private RelativeLayout rl_coupon_content;

    /**
     * Screen size in pixels. It is re-read on each layout pass so it matches the current
     * orientation, since width and height swap on rotation.
     */
    private int width, height;

    /**
     * 竖屏时内容区域的高度，单位：dp
     **/
    private int coupon_content_portrait_height = 500;

    /**
     * 横屏时内容区域的宽度，单位：dp
     **/
    private int coupon_content_landscape_width = 340;


    /**
     * Starts the screen without asking for a result. Use the other overload when the caller needs
     * to know whether binding succeeded.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, BZSdkBindMobileActivity.class);
        context.startActivity(intent);
    }

    /**
     * result is the request code. The caller gets RESULT_OK only after a successful bind. If the
     * user closes the screen, finish runs without setResult, so the caller gets the default
     * canceled result.
     */
    public static void jump(Activity context, int result) {
        Intent intent = new Intent(context, BZSdkBindMobileActivity.class);
        context.startActivityForResult(intent, result);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_bind_mobile"));
        initView();
    }


    private void initView() {
        tvMobileSend = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "et_bind_mobile_send"));
        tvMobileNext = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "et_bind_mobile_next"));
        etMobile = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "et_bind_mobile_"));
        etMobileSms = (EditText) findViewById(ResourceUtil.getIdResIDByName(this, "et_bind_mobile_sms"));
        iv_back = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_back"));

        ht_coupon_close_portrait = findViewById(ResourceUtil.getIdResIDByName(this, "ht_coupon_close_portrait"));
        ht_coupon_close_landscape = findViewById(ResourceUtil.getIdResIDByName(this, "ht_coupon_close_landscape"));
        rl_coupon_content = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_coupon_content"));


        tvMobileSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the double-click guard, so an invalid number shows its
                // toast even on rapid taps.
                if (!checkMobile()) return;
                if (DoubleClickCheck.isFastDoubleClick()) return;
                getMsgCode();
            }
        });
        tvMobileNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind request is only sent once some code has been typed.
                if (!checkSms()) return;
                if (DoubleClickCheck.isFastDoubleClick()) return;
                doBindMobile();
            }
        });
        myTimer = new CountDownTimer(SMS_CODE_WAIT_TIME, SMS_CODE_TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvMobileSend != null) {
                    // Whole seconds left, clamped to at least 1 so the label never reads 0s. For
                    // example, 59,980 ms shows 59s, and 800 ms divides to 0 and is shown as 1s.
                    tvMobileSend.setText((millisUntilFinished / 1000 == 0 ? 1 : millisUntilFinished / 1000) + "s");
                    tvMobileSend.setClickable(false); // 禁止点击
                }
            }

            @Override
            public void onFinish() {
                if (tvMobileSend != null) {
                    tvMobileSend.setClickable(true);
                    tvMobileSend.setText("发送验证码");
                }
            }
        };


        width = this.getResources().getDisplayMetrics().widthPixels;
        height = this.getResources().getDisplayMetrics().heightPixels;

        int orientation = this.getResources().getConfiguration().orientation;
        // In landscape the content panel is 340 dp wide and the close strip takes the rest of the
        // width. For example, a 2340 px wide screen at 3x density leaves 2340 - 1020 = 1320 px.
        // The strip is resized only when the width is positive.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("krj", "onCreate 横屏 width:" + width + "   height:" + height);
            if (width > 0) {
                ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) ht_coupon_close_landscape.getLayoutParams(); //取关闭区域当前的布局参数
                linearParams.width = width - Utils.dip2px(this, coupon_content_landscape_width);// 关闭区域宽度 = 屏幕宽度 - 内容宽度
                ht_coupon_close_landscape.setLayoutParams(linearParams); //使设置好的布局参数应用到关闭区域上
            }

            // Background and strip visibility change together, so only the strip for the current
            // orientation is shown and tappable.
            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_right_corner_16_bg"));
            ht_coupon_close_landscape.setVisibility(View.VISIBLE);
            ht_coupon_close_portrait.setVisibility(View.GONE);


        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the panel is 500 dp tall and the close strip gets the remaining height.
            // For example, 2340 - 1500 = 840 px at 3x density.
            Log.e("krj", "onCreate 竖屏 width:" + width + "   height:" + height);
            if (height > 0) {
                ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) ht_coupon_close_portrait.getLayoutParams(); //取关闭区域当前的布局参数
                linearParams.height = height - Utils.dip2px(this, coupon_content_portrait_height);// 关闭区域高度 = 屏幕高度 - 内容高度
                ht_coupon_close_portrait.setLayoutParams(linearParams); //使设置好的布局参数应用到关闭区域上
            }
            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_top_corner_16_bg"));
            ht_coupon_close_landscape.setVisibility(View.GONE);
            ht_coupon_close_portrait.setVisibility(View.VISIBLE);

        }

        // Both close strips and the back icon simply finish without a result.
        ht_coupon_close_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ht_coupon_close_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getMsgCode() {
        // The countdown starts before the request, so the button locks at once. If the request
        // fails, the timer is cancelled and the button re-enabled with a resend label. Otherwise
        // it stays locked for the full 60 s.
        myTimer.start();
        BZSdkCommonRepository.getInstance().getMsgCode(etMobile.getText().toString(), "1", new ResultCallback<String>() {
            @Override
            public void onFailure(int errorCode, String errMessage) {
                ToastUtil.show(BZSdkBindMobileActivity.this, errMessage);
                myTimer.cancel();
                tvMobileSend.setClickable(true);
                tvMobileSend.setText("重新发送");
            }

            @Override
            public void onSuccess(String msg) {
                Toast.makeText(BZSdkBindMobileActivity.this, "已发送", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the number and code as they are typed when tapped. On success it sets RESULT_OK and
     * closes. On failure it only shows the server message, so the user can correct the input and
     * retry.
     */
    private void doBindMobile() {
        BZSdkCommonRepository.getInstance().bindMobile(etMobile.getText().toString(), etMobileSms.getText().toString(),
                new ResultCallback<String>() {
                    @Override
                    public void onFailure(int errorCode, String errMessage) {
                        Toast.makeText(BZSdkBindMobileActivity.this, errMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String msg) {
                        Toast.makeText(BZSdkBindMobileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Shows a toast and returns false when Utils.checkMobile rejects the typed number.
     */
    private boolean checkMobile() {
        if (!Utils.checkMobile(etMobile.getText().toString())) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks only that a code was typed; its content is judged by the bind request.
     */
    private boolean checkSms() {
        if (TextUtils.isEmpty(etMobileSms.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // 不能用back返回，如果要返回，必须要点X
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick does not keep updating the button after the screen is
        // destroyed.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }


    /**
     * Android calls this only when the activity declares that it handles orientation changes.
     * Otherwise the activity is recreated and onCreate applies the same layout rules.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        width = this.getResources().getDisplayMetrics().widthPixels;
        height = this.getResources().getDisplayMetrics().heightPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (width > 0) {
                ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) ht_coupon_close_landscape.getLayoutParams(); //取关闭区域当前的布局参数
                linearParams.width = width - Utils.dip2px(this, coupon_content_landscape_width);// 关闭区域宽度 = 屏幕宽度 - 内容宽度
                ht_coupon_close_landscape.setLayoutParams(linearParams); //使设置好的布局参数应用到关闭区域上
            }
            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_right_corner_16_bg"));
            ht_coupon_close_landscape.setVisibility(View.VISIBLE);
            ht_coupon_close_portrait.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("krj", "onConfigurationChanged 竖屏 width:" + width + "   height:" + height);
            if (height > 0) {
                ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) ht_coupon_close_portrait.getLayoutParams(); //取关闭区域当前的布局参数
                linearParams.height = height - Utils.dip2px(this, coupon_content_portrait_height);// 关闭区域高度 = 屏幕高度 - 内容高度
                ht_coupon_close_portrait.setLayoutParams(linearParams); //使设置好的布局参数应用到关闭区域上
            }
            rl_coupon_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_top_corner_16_bg"));

            ht_coupon_close_landscape.setVisibility(View.GONE);
            ht_coupon_close_portrait.setVisibility(View.VISIBLE);

        }
    }
}
