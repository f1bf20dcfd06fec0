/*
 * Screen for an invite poster that shows a background image and a QR code for the invite link, and
 * can save the QR area as a picture. goFaceToFaceActivity passes both values as Intent extras, and
 * onCreate reads them back and builds the views. When an invite URL is present, onCreate asks
 * InviteRepository for a QR image URL and loads the result into the QR view. Saving needs a tap
 * that is not a quick repeat and granted storage permissions before rl_qrcode is captured.
 */
package com.valvonor.bizhewan.ui.mine.invite;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.invite.repository.InviteRepository;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class FaceToFaceActivity extends BaseActivity {
    private ImageView iv_invite_bg,iv_invite_qrcode;
    private TextView tv_save;
    private String inviteBgPic,inviteUrl;
    private RelativeLayout rl_qrcode;
    /**
     * The extra keys here must match those read in onCreate; either value may be null.
     */
    public static void goFaceToFaceActivity(Context context,String invite_bg,String invite_url){
        Intent intent=new Intent();
        intent.putExtra("inviteBgPic",invite_bg);
        intent.putExtra("inviteUrl",invite_url);
        intent.setClass(context,FaceToFaceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_to_face);
        inviteBgPic=getIntent().getStringExtra("inviteBgPic");
        inviteUrl=getIntent().getStringExtra("inviteUrl");

        // initView runs before the QR request so that iv_invite_qrcode is already assigned when
        // the response arrives.
        initView();
        if(inviteUrl != null){
            getInviteRQcode();
        }

    }
    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_qrcode=findViewById(R.id.rl_qrcode);
        iv_invite_bg=findViewById(R.id.iv_invite_bg);
        iv_invite_qrcode=findViewById(R.id.iv_invite_qrcode);
        tv_save=findViewById(R.id.tv_save);

        GlideUtil.loadImg(FaceToFaceActivity.this,inviteBgPic,iv_invite_bg);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that follow the previous one too quickly are dropped, so one press does not
                // start two permission requests and two saves.
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    String[] permissionName={
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    XXPermissions.with(FaceToFaceActivity.this).permission(permissionName).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The image is saved only when every requested permission is granted;
                            // a partial grant neither saves nor shows a message.
                            if(all) {

                                // The drawing cache captures rl_qrcode as drawn, with the
                                // background and QR image together. It is disabled only after
                                // saveBitmap has used the bitmap, because turning it off discards
                                // the cached bitmap.
                                rl_qrcode.setDrawingCacheEnabled(true);
                                rl_qrcode.buildDrawingCache();
                                Bitmap bitmap = rl_qrcode.getDrawingCache();
                                BitmapUtils.saveBitmap(FaceToFaceActivity.this, bitmap);
                                rl_qrcode.setDrawingCacheEnabled(false);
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

    private void getInviteRQcode(){
        InviteRepository.getInstance().getInviteRQcode(inviteUrl, new ResultCallback<Map<String, String>>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(Map<String, String> stringStringMap) {
                if(stringStringMap != null){
                    // The QR image address comes from the "url" key; if that key is missing, null
                    // is passed to loadImg.
                    String qrUrl=stringStringMap.get("url");
                    GlideUtil.loadImg(FaceToFaceActivity.this,qrUrl,iv_invite_qrcode);
                }
            }
        });
    }
}
