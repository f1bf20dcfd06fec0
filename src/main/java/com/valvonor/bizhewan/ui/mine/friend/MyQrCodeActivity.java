/*
 * Shows the current user's avatar, nickname and QR image, and saves the top card as a picture.
 * onCreate binds the views, then loadData fetches fresh user info from UserRepository and stores
 * it in UserManager before setViewData fills the views. The save button gets its listener only
 * inside setViewData, so it does nothing until that fetch succeeds. Saving asks for storage write
 * and read permission, then renders rl_top through its drawing cache and passes the bitmap to
 * BitmapUtils.saveBitmap.
 */
package com.valvonor.bizhewan.ui.mine.friend;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.List;

public class MyQrCodeActivity extends BaseActivity {

    private RelativeLayout rl_top;
    private TextView tv_save_pic_btn;
    private RoundedImageView iv_qr_header;
    private TextView tv_name;
    private ImageView iv_qr_code;

    public static void goMyQrCodeActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyQrCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        initView();
        loadData();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);

        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only bound here. Their contents and the save action wait for the user fetch in loadData.
        iv_qr_header = (RoundedImageView) findViewById(R.id.iv_qr_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_save_pic_btn = (TextView) findViewById(R.id.tv_save_pic_btn);
    }

    private void loadData() {
        UserRepository.getInstance().getUserInfo(new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // The shared user record is refreshed before the views are filled, so other
                // screens reading UserManager see the same data shown here.
                UserManager.getInstance().upDateCurrentUserUser(user);
                setViewData(user);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void setViewData(User user) {
        GlideUtil.loadCircleImg(MyQrCodeActivity.this, user.getAvatar_url(), iv_qr_header,
                null, R.drawable.def_image);
        tv_name.setText(user.getNickname());
        // The QR image loads asynchronously. A save tapped before it arrives captures the card as
        // it currently looks.
        GlideUtil.loadImg(MyQrCodeActivity.this,user.getQrcode_url(),iv_qr_code);
        // Each successful fetch replaces this listener instead of adding another one.
        tv_save_pic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    XXPermissions.with(MyQrCodeActivity.this)
                            .permission(permissions)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The card is saved only when both storage permissions are
                                    // granted. A partial grant saves nothing from here.
                                    if (all) {
                                        // Enabling and then building the drawing cache renders
                                        // rl_top, including its avatar, name and QR image, into
                                        // one bitmap for getDrawingCache to return.
                                        rl_top.setDrawingCacheEnabled(true);
                                        rl_top.buildDrawingCache();
                                        BitmapUtils.saveBitmap(MyQrCodeActivity.this,rl_top.getDrawingCache());
                                        // Turning the cache off again releases the bitmap built
                                        // above. It comes after saveBitmap has been given that
                                        // bitmap.
                                        rl_top.setDrawingCacheEnabled(false);
                                        ToastUtil.show("保存成功！");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtil.show("请开启存储权限！");
                                }
                            });
                }
            }
        });
    }
}
