/*
 * Shows the current home page cover and lets the user pick and crop one gallery image to replace
 * it. The caller launches it for a result and passes a HomePageBean extra. The picker's result
 * intent is handed back unchanged with result code COVER_CHANGE, and the caller reads the chosen
 * path from it. Cancel just finishes with no result.
 */
package com.valvonor.bizhewan.ui.user.homepage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.homepage.HomePageBean;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.utils.GlideUtil;

public class CoverSetActivity extends BaseActivity {

    /**
     * Serves both as the request code when this screen is launched and as the result code it
     * returns, so the caller matches on this one value.
     */
    public static int COVER_CHANGE = 10;
    /**
     * Request code for the image selector, kept apart from COVER_CHANGE so that onActivityResult
     * here reacts only to the picker.
     */
    private int REQUEST_CODE = 11;
    ImageView ivCover;
    TextView tv_cancel;
    TextView tv_select;
    private HomePageBean userInfo;

    public static void startActivity(Activity activity, HomePageBean userInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, CoverSetActivity.class);
        intent.putExtra("userInfo", userInfo);
        activity.startActivityForResult(intent, COVER_CHANGE);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(mActivity)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_cover_set;
    }

    @Override
    protected void initViews() {
        // The extra has to be present, because the lines below dereference userInfo with no null
        // check.
        userInfo = (HomePageBean) getIntent().getSerializableExtra("userInfo");
        ivCover = findViewById(R.id.view_top_bg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_select = findViewById(R.id.tv_select);
        // With no custom background the avatar is shown instead, the same fallback the home page
        // uses.
        if (TextUtils.isEmpty(userInfo.getHome_page_bg())) {
            GlideUtil.loadImgNoDef(mActivity, userInfo.getAvatar(), ivCover, null);
        } else {
            GlideUtil.loadImgNoDef(mActivity, userInfo.getHome_page_bg(), ivCover, null);
        }

    }

    @Override
    protected void initListener() {

        tv_cancel.setOnClickListener(v -> {
            finish();
        });

        tv_select.setOnClickListener(v -> {
            ImageSelector.builder()
                    .useCamera(false) // 设置是否使用拍照
                    .setSingle(false)  //设置是否单选
                    .setMaxSelectCount(1) // 图片的最大选择数量
                    .setSelected(null) // 把已选的图片传入默认选中。
                    .canPreview(true) //是否可以预览图片
                    .setCrop(true)  // 是否裁剪图片
                    .setCropRatio(0.667f)  // 裁剪比例
                    .setSingle(true)  //设置是否单选
                    .start(mActivity, REQUEST_CODE); // 打开相册
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-null intent from the picker is forwarded; otherwise this screen stays open so
        // the user can pick again or cancel.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                setResult(COVER_CHANGE, data);
                finish();
            }
        }


    }
}
