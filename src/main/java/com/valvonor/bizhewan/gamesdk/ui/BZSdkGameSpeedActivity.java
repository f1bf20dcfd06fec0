/*
 * Shows a panel where the player picks a game speed multiplier, either a speed-up value or a
 * slow-down value, and turns it on or off. The slider progress, the add/sub mode and the on/off
 * flag all live in CommonPreferences. Each control that changes one of them writes the preference
 * first and then calls setGameSpeedNum, which reads them back and passes the resulting multiplier
 * to SpeedHelper. The speed plugin is set up through initBzwSpeed in onCreate, guarded by the
 * static ConfigInfo.game_speed_init flag, and setGameSpeedNum sends nothing while that flag is 0.
 * A help button swaps the panel for a WebView, which the back arrow and back key step out of
 * before the activity closes.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bzws.sdksp.plugin.SpeedHelper;
import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.preferences.CommonPreferences;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.OSUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.text.DecimalFormat;

public class BZSdkGameSpeedActivity extends BZSdkBaseActivity {

    /**
     * Static, so it is shared by every instance of the activity; both outside-tap handlers check
     * it for null before calling it.
     */
    private static OutsideTouchCallBack mOutsideTouchCallBack;

    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Tap area above the panel in portrait; its height is recomputed so the panel itself keeps a
     * fixed height.
     */
    private View ht_game_speed_close_portrait;//竖屏hole
    /**
     * Tap area beside the panel in landscape; its width is recomputed so the panel keeps a fixed
     * width.
     */
    private View ht_game_speed_close_landscape;//横屏hole
    private RelativeLayout rl_game_speed_content;
    private ImageView iv_speed_help;
    private LinearLayout ll_sub_speed_container;
    private TextView tv_sub_speed;
    private SeekBar seekbar_sub_speed;

    private LinearLayout ll_add_speed_container;
    private TextView tv_add_speed;
    private SeekBar seekbar_add_speed;

    private RelativeLayout rl_switch_sub_btn;
    private RelativeLayout rl_switch_add_btn;

    private ImageView iv_start_stop_btn;


    private RelativeLayout rl_speed_container;
    private WebView web_content;


    /**
     * Panel height in dp used in portrait. The portrait tap area gets the screen height minus this
     * value in pixels: if dip2px turns 500 dp into 1500 px on a 1920 px tall screen, the area is
     * 420 px high.
     */
    private int coupon_content_portrait_height = 500;
    /**
     * Panel width in dp used in landscape. The landscape tap area gets the screen width minus this
     * value in pixels, computed the same way as the portrait height.
     */
    private int coupon_content_landscape_width = 340;

    private int width;
    private int height;

    /**
     * The "0.0" pattern always prints one digit after the point, so a slow-down value of 1 shows
     * as "1.0".
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    /**
     * Stored mode values. Any stored value other than these two is treated as add mode, both when
     * the panel is drawn and when the speed is sent.
     */
    public static final String SWITCH_STATE_ADD = "1";
    public static final String SWITCH_STATE_SUB = "2";

    /**
     * Static, so it is shared across instances; it is reset to 0 whenever back navigation hides
     * the help page.
     */
    public static int isWebContentState = 0;//0 未显示 1显示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_game_speed"));
        LogUtils.i("start " + BZSdkGameSpeedActivity.class.getSimpleName() + "...");


        // Sets up the plugin only if no earlier run has done so. The flag is static, so reopening
        // the activity in the same process skips this.
        if (ConfigInfo.game_speed_init == 0) {
            initBzwSpeed();
        }

        initView();

    }

    private void initView() {
        iv_back = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_back"));
        tv_title = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_title"));
        ht_game_speed_close_portrait = (View) findViewById(ResourceUtil.getIdResIDByName(this, "ht_game_speed_close_portrait"));
        ht_game_speed_close_landscape = (View) findViewById(ResourceUtil.getIdResIDByName(this, "ht_game_speed_close_landscape"));
        rl_game_speed_content = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_game_speed_content"));
        iv_speed_help = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_speed_help"));
        ll_sub_speed_container = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_sub_speed_container"));
        tv_sub_speed = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_sub_speed"));
        seekbar_sub_speed = (SeekBar) findViewById(ResourceUtil.getIdResIDByName(this, "seekbar_sub_speed"));
        ll_add_speed_container = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "ll_add_speed_container"));
        tv_add_speed = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "tv_add_speed"));
        seekbar_add_speed = (SeekBar) findViewById(ResourceUtil.getIdResIDByName(this, "seekbar_add_speed"));
        rl_switch_sub_btn = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_switch_sub_btn"));
        rl_switch_add_btn = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_switch_add_btn"));
        iv_start_stop_btn = (ImageView) findViewById(ResourceUtil.getIdResIDByName(this, "iv_start_stop_btn"));
        rl_speed_container = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(this, "rl_speed_container"));
        web_content = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "web_content"));


        // Screen size is read here to size the tap area for the orientation at creation;
        // onConfigurationChanged repeats this for later rotations.
        width = this.getResources().getDisplayMetrics().widthPixels;
        height = this.getResources().getDisplayMetrics().heightPixels;
        int ori = getResources().getConfiguration().orientation;//获取屏幕方向

        // Only landscape and portrait are handled; any other orientation value leaves both tap
        // areas and the background as the layout defines them.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("krj", "onCreate 横屏 width:" + width + "   height:" + height);
            // The size is only changed when the measured dimension is positive, so a zero reading
            // keeps the layout's own value.
            if (width > 0) {
                ViewGroup.LayoutParams layoutParams = ht_game_speed_close_landscape.getLayoutParams();
                layoutParams.width = width - Utils.dip2px(this, coupon_content_landscape_width);
                ht_game_speed_close_landscape.setLayoutParams(layoutParams);
            }

            // Chooses the rounded background whose name matches the panel's docking side: right
            // edge here, top in portrait.
            rl_game_speed_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_right_corner_16_bg"));

            ht_game_speed_close_landscape.setVisibility(View.VISIBLE);
            ht_game_speed_close_portrait.setVisibility(View.GONE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            Log.e("krj", "onCreate 竖屏 width:" + width + "   height:" + height);
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = ht_game_speed_close_portrait.getLayoutParams();
                layoutParams.height = height - Utils.dip2px(this, coupon_content_portrait_height);
                ht_game_speed_close_portrait.setLayoutParams(layoutParams);
            }

            rl_game_speed_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_top_corner_16_bg"));

            ht_game_speed_close_landscape.setVisibility(View.GONE);
            ht_game_speed_close_portrait.setVisibility(View.VISIBLE);
        }


        // A tap outside the panel first notifies the static callback and then closes the activity,
        // whether or not the help page is showing.
        ht_game_speed_close_landscape.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int visibility = web_content.getVisibility();
                if (mOutsideTouchCallBack != null)
                    mOutsideTouchCallBack.onOutsideTouch();
                finish();
            }
        });

        ht_game_speed_close_portrait.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int visibility = web_content.getVisibility();
                if (mOutsideTouchCallBack != null)
                    mOutsideTouchCallBack.onOutsideTouch();
                finish();
            }
        });

        // Follows the same three steps as onBackPressed: go back in web history, then return from
        // the help page to the panel, and close only when the panel is already showing.
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (web_content.getVisibility() == View.VISIBLE) {
                    if (web_content.canGoBack()) {
                        web_content.goBack();
                    } else {
                        isWebContentState = 0;
                        tv_title.setText("加速器");
                        iv_speed_help.setVisibility(View.VISIBLE);
                        rl_speed_container.setVisibility(View.VISIBLE);
                        web_content.setVisibility(View.GONE);
                    }
                } else {
                    finish();
                }
            }
        });
        // Always starts on the speed panel with the help page hidden.
        tv_title.setText("加速器");
        iv_speed_help.setVisibility(View.VISIBLE);
        rl_speed_container.setVisibility(View.VISIBLE);
        web_content.setVisibility(View.GONE);

        // Loads the help page while it is still hidden, so it is ready when help is tapped; a null
        // or empty URL skips the load and leaves the page blank.
        if (ConfigInfo.speed_info_url != null && ConfigInfo.speed_info_url.length() > 0)
            web_content.loadUrl(ConfigInfo.speed_info_url);

        iv_speed_help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                tv_title.setText("建议");
                iv_speed_help.setVisibility(View.GONE);
                rl_speed_container.setVisibility(View.GONE);
                web_content.setVisibility(View.VISIBLE);
            }
        });


        // Progress is saved and applied only when the finger lifts, while the label follows every
        // change. A drag therefore updates the text continuously but sends only the final speed to
        // the plugin.
        seekbar_add_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                CommonPreferences.getInstance(BZSdkGameSpeedActivity.this).putAddSpeedProgress(progress);

                setGameSpeedNum();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // getRealAddSpeed returns an int, so concatenating it with "" prints it as a whole
                // number.
                tv_add_speed.setText((CommonPreferences.getRealAddSpeed(progress)) + "");
            }
        });

        seekbar_sub_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                CommonPreferences.getInstance(BZSdkGameSpeedActivity.this).putSubSpeedProgress(progress);
                setGameSpeedNum();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slow-down value is a float, so it goes through df to show exactly one
                // decimal place.
                float real = CommonPreferences.getRealSubSpeed(progress);
                tv_sub_speed.setText(df.format(real));
            }
        });

        // The label is set here as well as through the listener. setProgress does not call
        // onProgressChanged when the saved progress equals the bar's current value, and the label
        // would then stay unset.
        int addSpeedProgress = CommonPreferences.getInstance(this).getAddSpeedProgress();
        tv_add_speed.setText((CommonPreferences.getRealAddSpeed(addSpeedProgress)) + "");
        seekbar_add_speed.setProgress(addSpeedProgress);

        int subSpeedProgress = CommonPreferences.getInstance(this).getSubSpeedProgress();
        float real = CommonPreferences.getRealSubSpeed(subSpeedProgress);
        tv_sub_speed.setText(df.format(real));
        seekbar_sub_speed.setProgress(subSpeedProgress);


        // With no stored mode, or an unknown one, add mode is shown.
        String switchAddSubState = CommonPreferences.getInstance(this).getSwitchAddSubState();
        if (SWITCH_STATE_ADD.equals(switchAddSubState)) {
            setSwitchAddView();
        } else if (SWITCH_STATE_SUB.equals(switchAddSubState)) {
            setSwitchSubView();
        } else {
            setSwitchAddView();
        }


        // Changing mode saves it and reapplies at once, so while speed is on the plugin moves
        // straight to the other slider's value.
        rl_switch_add_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setSwitchAddView();

                CommonPreferences.getInstance(BZSdkGameSpeedActivity.this).putSwitchAddSubState(SWITCH_STATE_ADD);

                setGameSpeedNum();
            }
        });

        rl_switch_sub_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setSwitchSubView();

                CommonPreferences.getInstance(BZSdkGameSpeedActivity.this).putSwitchAddSubState(SWITCH_STATE_SUB);

                setGameSpeedNum();
            }
        });


        // A stored "1" means speed is on; any other value, including empty, shows the stopped
        // icon.
        String speedStart = CommonPreferences.getInstance(this).getSpeedStart();
        if ("1".equals(speedStart)) {
            iv_start_stop_btn.setImageResource(ResourceUtil.getDrawableResIDByName(this, "bz_sdk_start_speed"));
        } else {
            iv_start_stop_btn.setImageResource(ResourceUtil.getDrawableResIDByName(this, "bz_sdk_stop_speed"));
        }

        // The toggle reads the stored flag rather than the icon, so icon and preference change
        // together. Off is stored as an empty string, and the new state is sent to the plugin
        // right away.
        iv_start_stop_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String speedStart = CommonPreferences.getInstance(BZSdkGameSpeedActivity.this).getSpeedStart();
                if ("1".equals(speedStart)) {
                    iv_start_stop_btn.setImageResource(ResourceUtil.getDrawableResIDByName(BZSdkGameSpeedActivity.this, "bz_sdk_stop_speed"));
                    CommonPreferences.getInstance(BZSdkGameSpeedActivity.this).putSpeedStart("");
                } else {
                    iv_start_stop_btn.setImageResource(ResourceUtil.getDrawableResIDByName(BZSdkGameSpeedActivity.this, "bz_sdk_start_speed"));
                    CommonPreferences.getInstance(BZSdkGameSpeedActivity.this).putSpeedStart("1");
                }

                setGameSpeedNum();
            }
        });
    }

    /**
     * Rebuilds the multiplier from preferences. When on in add mode it sends the add value, in sub
     * mode the sub value; when off it sends 1.0. Both guards return silently, so nothing is sent
     * on a device that fails the check or before the plugin is set up.
     */
    private void setGameSpeedNum() {
        // Same device check as initBzwSpeed; on a device that fails it no speed is ever sent.
        if (!OSUtils.checkLocalCanSpeed())
            return;
        // A 0 flag means initBzwSpeed did not complete, so no value is passed to SpeedHelper.
        if (ConfigInfo.game_speed_init == 0)
            return;
        String speedStart = CommonPreferences.getInstance(this).getSpeedStart();
        if ("1".equals(speedStart)) {
            String switchAddSubState = CommonPreferences.getInstance(this).getSwitchAddSubState();
            // If the stored switch state is neither constant, the add speed is sent, matching the
            // add panel shown by default.
            if (!SWITCH_STATE_SUB.equals(switchAddSubState)) {
                int realAddSpeed = CommonPreferences.getRealAddSpeed(CommonPreferences.getInstance(this).getAddSpeedProgress());
                LogUtils.i("realAddSpeed:" + realAddSpeed);
                SpeedHelper.getInstance().setSpeed(realAddSpeed);
            } else {
                float realSubSpeed = CommonPreferences.getRealSubSpeed(CommonPreferences.getInstance(this).getSubSpeedProgress());
                LogUtils.i("realSubSpeed:" + realSubSpeed);
                SpeedHelper.getInstance().setSpeed(realSubSpeed);
            }
        } else {
            // Off is any stored value other than "1"; sending 1.0 returns the game to normal
            // speed.
            LogUtils.i("Speed 停止 1");
            SpeedHelper.getInstance().setSpeed(1.0F);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Android calls this only when the activity handles orientation changes itself; otherwise it
     * is recreated and initView does the sizing. It redoes the same sizing and background choice
     * with fresh display metrics and the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        width = this.getResources().getDisplayMetrics().widthPixels;
        height = this.getResources().getDisplayMetrics().heightPixels;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("krj", "onConfigurationChanged 横屏 width:" + width + "   height:" + height);
            if (width > 0) {
                ViewGroup.LayoutParams layoutParams = ht_game_speed_close_landscape.getLayoutParams();
                layoutParams.width = width - Utils.dip2px(this, coupon_content_landscape_width);
                ht_game_speed_close_landscape.setLayoutParams(layoutParams);
            }

            rl_game_speed_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_right_corner_16_bg"));

            ht_game_speed_close_landscape.setVisibility(View.VISIBLE);
            ht_game_speed_close_portrait.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            Log.e("krj", "onConfigurationChanged 竖屏 width:" + width + "   height:" + height);
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = ht_game_speed_close_portrait.getLayoutParams();
                layoutParams.height = height - Utils.dip2px(this, coupon_content_portrait_height);
                ht_game_speed_close_portrait.setLayoutParams(layoutParams);
            }

            rl_game_speed_content.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "bzsdk_coupon_top_corner_16_bg"));

            ht_game_speed_close_landscape.setVisibility(View.GONE);
            ht_game_speed_close_portrait.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Add mode highlights the add button and removes the sub button's background (resource 0
     * clears it). Only the add slider stays visible, so exactly one slider shows at a time.
     */
    private void setSwitchAddView() {
        rl_switch_sub_btn.setBackgroundResource(0);
        rl_switch_add_btn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(BZSdkGameSpeedActivity.this, "bzsdk_blue_common_corner_big_bg"));
        ll_sub_speed_container.setVisibility(View.GONE);
        ll_add_speed_container.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of setSwitchAddView: highlights the sub button and shows only the slow-down slider.
     */
    private void setSwitchSubView() {
        rl_switch_sub_btn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(BZSdkGameSpeedActivity.this, "bzsdk_blue_common_corner_big_bg"));
        rl_switch_add_btn.setBackgroundResource(0);
        ll_sub_speed_container.setVisibility(View.VISIBLE);
        ll_add_speed_container.setVisibility(View.GONE);
    }

    /**
     * 初始化bzw加速器
     */
    private void initBzwSpeed() {
        // Any exception is only printed. The flag is set after both plugin calls return, so a
        // failure leaves it at 0 and the next onCreate tries again.
        try {
            if (!OSUtils.checkLocalCanSpeed())
                return;

            // initPlugin, which is given this activity as its context, runs before initSpeed.
            SpeedHelper.getInstance().initPlugin(this);
            SpeedHelper.getInstance().initSpeed();
            ConfigInfo.game_speed_init= 1;
            LogUtils.i("game_speed init success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The back key follows the same steps as the back arrow. Only with the help page hidden does
     * it fall through to the default behaviour, which closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (web_content.getVisibility() == View.VISIBLE) {
            if (web_content.canGoBack()) {
                web_content.goBack();
            } else {
                isWebContentState = 0;
                tv_title.setText("加速器");
                iv_speed_help.setVisibility(View.VISIBLE);
                rl_speed_container.setVisibility(View.VISIBLE);
                web_content.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }


    public static void jump(Context context,OutsideTouchCallBack callback) {
    }

    /**
     * Implemented by the caller to learn that the player closed the panel by tapping outside it
     * rather than with the back arrow or back key.
     */
    public interface OutsideTouchCallBack {

        void onOutsideTouch();
    }

}
