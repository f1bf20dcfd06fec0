/*
 * Runs a camera QR scanner that turns scanned text into a friend lookup. Scanning starts each time
 * the screen becomes visible and stops when it is hidden. Text decoded from the live camera or
 * from a gallery image arrives in onScanQRCodeSuccess, which passes any non-empty text to
 * MyFriendRepository.getFriendApplyInfo. A result with a friend id opens the add-friend screen.
 * Empty text, an empty result or error code 2 shows the shared ScanNoResDialog, and dismissing
 * that dialog resumes recognition.
 */
package com.valvonor.bizhewan.ui.mine.friend;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.friend.FriendBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.mine.friend.repository.MyFriendRepository;
import com.valvonor.bizhewan.utils.ImagePhotoPickerUtil;

/**
 * 扫码界面
 */
public class ScanActivity extends AppCompatActivity implements QRCodeView.Delegate {

    /**
     * Log tag; it prints each decoded string and camera errors.
     */
    private static final String TAG = ScanActivity.class.getSimpleName();

    private ImageView iv_close_scan;
    private ImageView iv_my_code_btn;
    private ImageView iv_photo_picker_btn;

    private ZXingView mZXingView;
    /**
     * Links the gallery pick started by the photo button to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Created once in onCreate and reused for every no-result case. Its dismiss listener is what
     * lets the user scan again after a failure.
     */
    private ScanNoResDialog scanNoResDialog;

    /**
     * Opens this screen from any Context with a plain explicit intent.
     */
    public static void goScanActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        iv_close_scan = (ImageView) findViewById(R.id.iv_close_scan);
        iv_my_code_btn = (ImageView) findViewById(R.id.iv_my_code_btn);
        iv_photo_picker_btn = (ImageView) findViewById(R.id.iv_photo_picker_btn);
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        // Without this delegate, decode results and camera errors from the view would reach none
        // of the callbacks below.
        mZXingView.setDelegate(this);
        iv_close_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_my_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyQrCodeActivity.goMyQrCodeActivity(ScanActivity.this);
            }
        });
        iv_photo_picker_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks an image picker for one picture. Its Uri comes back in onActivityResult
                // under the request code above.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
            }
        });

        scanNoResDialog = new ScanNoResDialog(this);
        // Restarts recognition once the failure message is closed, so the user can aim at another
        // code without leaving the screen.
        scanNoResDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mZXingView.startSpotAndShowRect();
            }
        });
    }

    /**
     * The camera is opened here and released in onStop, so it is not held while the user's QR
     * screen or the add-friend screen is in front.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    /**
     * Vibrates for 200 ms as feedback for every decode, including empty ones.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        if (result != null && result.length() > 0) {
            getFriendApplyInfo(result);
        }else {
            if (scanNoResDialog != null) {
                scanNoResDialog.show();
                // setTips comes after show because the dialog's onCreate runs on the first show
                // and creates tv_title. Passing null then selects the default message.
                scanNoResDialog.setTips(null);
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // decodeQRCode takes a file path, so the picked content Uri is first resolved to one.
            // Its result is delivered through onScanQRCodeSuccess like a camera scan.
            String picturePath = ImagePhotoPickerUtil.getImageAbsolutePath(this, data.getData());
            mZXingView.decodeQRCode(picturePath);
        }
    }

    /**
     * Sends the raw scanned text as the lookup key. Which screen follows depends only on the
     * callback outcome.
     */
    private void getFriendApplyInfo(String qrContent) {
        MyFriendRepository.getInstance().getFriendApplyInfo(qrContent, new ResultCallback<FriendBean>() {
            @Override
            public void handleError(int code, String msg) {
                // Error code 2 shows the server's message in the dialog, and scanning resumes when
                // the dialog is dismissed. Any other code restarts recognition at once and falls
                // back to the callback's default error handling.
                if (code == 2) {
                    if (scanNoResDialog != null) {
                        scanNoResDialog.show();
                        scanNoResDialog.setTips(msg);
                    }
                }else {
                    mZXingView.startSpotAndShowRect();
                    super.handleError(code, msg);
                }
            }

            @Override
            public void onSuccess(FriendBean result) {
                // Only a non-null friend id counts as a match. A bean without one is treated like
                // an unreadable code.
                if (result != null && result.getFriend_id() != null) {
                    AddFriendActivity.goAddFriendActivity(ScanActivity.this, result);
                }else {
                    if (scanNoResDialog != null) {
                        scanNoResDialog.show();
                        scanNoResDialog.setTips(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }
}
