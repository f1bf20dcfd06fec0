/*
 * Shows the exit prompt: on creation it builds an exit dialog, fetches the "quit_game" page URL
 * and shows the dialog whether or not the request succeeds. Dismissing the dialog finishes the
 * activity. The page calls back through a JS callback object whose handlers log out, switch
 * accounts, send jump commands to a companion package or offer to download it, save images, report
 * whether a package is installed and open the speed screen. File inputs in the page open an image
 * picker, and onActivityResult hands its result to whichever WebView callback is pending. The
 * listener given to jump sits in a static field that initView reads, so jump has to start the
 * activity.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.bean.PaySuccessActiveBean;
import com.valvonor.bizhewan.gamesdk.callback.ExitCallbackListener;
import com.valvonor.bizhewan.gamesdk.config.BZSDKUtils;
import com.valvonor.bizhewan.gamesdk.net.DownloadUtil;
import com.valvonor.bizhewan.gamesdk.net.ResultCallback;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.ui.floatview.FloatManager;
import com.valvonor.bizhewan.gamesdk.ui.repository.BZSdkCommonRepository;
import com.valvonor.bizhewan.gamesdk.ui.repository.UserInfoFetcher;
import com.valvonor.bizhewan.gamesdk.ui.widget.FloatingDetailWebView;
import com.valvonor.bizhewan.gamesdk.ui.widget.WebViewLoadListener;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.BitmapUtils;
import com.valvonor.bizhewan.gamesdk.utils.FileUtils;
import com.valvonor.bizhewan.gamesdk.utils.LogUtils;
import com.valvonor.bizhewan.gamesdk.utils.OSUtils;
import com.valvonor.bizhewan.gamesdk.utils.PeriodUploadUtils;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;
import com.valvonor.bizhewan.gamesdk.utils.UserManager;
import com.valvonor.bizhewan.gamesdk.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class BZSdkExitActivity extends BZSdkBaseActivity implements WebViewLoadListener {

    private String TAG = BZSdkExitActivity.class.getSimpleName();
    private BZSdkExitDialog exitDialog;
    private Handler mHandler = new Handler();
    /**
     * Static, so every instance shares it and each call to jump replaces it; initView passes the
     * value present at creation time to the dialog.
     */
    private static ExitCallbackListener mExitCallback;
    /**
     * Pending callback from the pre-Lollipop openFileChooser overloads; it is answered once, with
     * null when nothing was picked, and then cleared or replaced.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Pending callback from onShowFileChooser; onActivityResultAboveL or answerAboveLCallbackEmpty
     * answers it and then sets it to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code that ties onActivityResult back to the image picker, which every chooser path
     * here starts with this same code.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;
    private BZSdkDownAppDialog bZSdkDownAppDialog;

    /**
     * The listener is stored before startActivity, so onCreate, which runs later, already finds it
     * in mExitCallback.
     */
    public static void jump(Context mContext, ExitCallbackListener exitCallbackListener){
        Intent intent = new Intent(mContext,BZSdkExitActivity.class);
        mExitCallback = exitCallbackListener;
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("start BZSdkExitActivity...");
        // Outside taps do not close the activity; with the empty onBackPressed, it ends only when
        // the dialog is dismissed or a JS handler calls finish.
        setFinishOnTouchOutside(false);

        // initView must run before getExitUrl, because the request callbacks show exitDialog,
        // which initView creates.
        initView();

        getExitUrl();
    }


    private void initView(){
        // The download dialog cannot be cancelled or closed by outside taps; onResume closes it
        // once the companion package is found installed.
        bZSdkDownAppDialog = new BZSdkDownAppDialog(this);
        bZSdkDownAppDialog.setCanceledOnTouchOutside(false);
        bZSdkDownAppDialog.setCancelable(false);

        if (exitDialog==null){
            exitDialog = new BZSdkExitDialog(this);
        }
        // Every dismissal of the exit dialog finishes this activity, whether the user, a JS
        // handler or the speed screen callback causes it, so the two always close together.
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        Utils.hideDialogBottomNav(exitDialog);

        exitDialog.setExitCallback(mExitCallback);

        // The file chooser proxy is set before getExitUrl loads the page, so the page's file
        // inputs are handled here from the first load.
        setWebProxyFile();

        exitDialog.setmFloatingDetailJSCallBack(new FloatingDetailWebView.FloatingDetailJSCallBack() {
            @Override
            public void onSdkLogout() {
                // runOnUiThread runs the block at once on the UI thread and queues it otherwise,
                // so the dismiss and finish below may take effect before the logout runs. Logout
                // happens only when the global login callback is set; otherwise the failure is
                // only logged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BZSDKManager.loginCallback != null){
                            UserManager.getInstance().clearLoginData(BZSdkExitActivity.this);
                            BZSDKManager.loginCallback.onLogoutSuccess();
                            PeriodUploadUtils.stopPollExecutor();
                            // Of the three account handlers, only this one sends the logout
                            // broadcast after clearing login data.
                            UserManager.getInstance().sendLogoutBroadcast(BZSdkExitActivity.this);
                        }else{
                            LogUtils.e("loginCallback is null....切换失败！");
                        }
                    }
                });

                if (exitDialog != null){
                    exitDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onChangeAccount(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BZSDKManager.loginCallback != null){
                            try {
                                JSONObject body = new JSONObject(msg);
                                // optString gives an empty string when "specify_username" is
                                // missing; a message that is not valid JSON is ignored and the
                                // logout below still runs.
                                UserManager.getInstance().setSpecUserName(body.optString("specify_username"),true,BZSdkExitActivity.this);
                            } catch (Exception e) {
                            }

                            UserManager.getInstance().clearLoginData(BZSdkExitActivity.this);
                            BZSDKManager.loginCallback.onLogoutSuccess();
                            PeriodUploadUtils.stopPollExecutor();
                        }else{
                            LogUtils.e("onChangeAccount is null....切换失败！");
                        }
                    }
                });

                if (exitDialog != null){
                    exitDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onContactKeFu(String content) {
                try {
                    // If the companion package is missing, the user check runs and, on success,
                    // fetches download info for the download dialog. If it is present, a command
                    // with target "kefu" plus the SDK parameters goes to that package through the
                    // explicit "com.bizhe.jump.inner" action.
                    boolean isCheckUser  = Utils.checkAppExist(BZSdkExitActivity.this,"com.valvonor.bizhewan");
                    if (!isCheckUser){ //安装APP
                        UserInfoFetcher.getInstance().checkUser(BZSdkExitActivity.this, new UserInfoFetcher.OnCheckListener() {
                            @Override
                            public void onCheckedSuccess() {
                                getAppDownloadInfo(4);
                            }
                        });
                    }else{ //启动APP
                        JSONObject body = new JSONObject();
                        body.put("target", "kefu");
                        body.put("sdk_params",BZSDKUtils.getSDKParams(BZSdkExitActivity.this));
                        String jumpCmdInfo = body.toString();
                        LogUtils.i("jumpCmdInfo:"+jumpCmdInfo);
                        Intent intent = new Intent();
                        intent.setAction("com.bizhe.jump.inner");
                        intent.setPackage("com.valvonor.bizhewan");
                        intent.putExtra("jump_cmd_info",jumpCmdInfo);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // A JSON error or a failed startActivity is only printed; the dialog stays
                    // open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadHtmlCompleted() {
                LogUtils.i("html结束了");
            }

            @Override
            public void jsCompleted() {
                LogUtils.i("jsCompleted结束了");
            }

            @Override
            public void onJumpCmd(String msg) {
                try {
                    // A null or empty message does nothing. When the package is present, the
                    // message must parse as a JSON object; the SDK parameters are added and the
                    // result is sent as the "jump_cmd_info" extra.
                    if (msg != null && msg.length()>0){
                        boolean isCheckUser  = Utils.checkAppExist(BZSdkExitActivity.this,"com.valvonor.bizhewan");
                        if (!isCheckUser){ //安装APP
                            UserInfoFetcher.getInstance().checkUser(BZSdkExitActivity.this, new UserInfoFetcher.OnCheckListener() {
                                @Override
                                public void onCheckedSuccess() {
                                    getAppDownloadInfo(4);
                                }
                            });
                        }else{ //启动APP
                            JSONObject body = new JSONObject(msg);
                            body.put("sdk_params",BZSDKUtils.getSDKParams(BZSdkExitActivity.this));
                            String jumpCmdInfo = body.toString();
                            LogUtils.i("jumpCmdInfo:"+jumpCmdInfo);
                            Intent intent = new Intent();
                            intent.setAction("com.bizhe.jump.inner");
                            intent.setPackage("com.valvonor.bizhewan");
                            intent.putExtra("jump_cmd_info",jumpCmdInfo);
                            startActivity(intent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSavePic(String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // saveWebPic runs on the UI thread; its permission request and download
                        // callbacks report back through toasts.
                        saveWebPic(url);
                    }
                });
            }

            @Override
            public void onSetFloatMsg(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The float view message is updated on the UI thread.
                        FloatManager.getInstance().setFloatMsg(msg);
                    }
                });
            }

            @Override
            public void goAddQwGroup(String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null or empty URLs are ignored, so no service dialog opens.
                        if(url != null && url.length() > 0){
                            //调用service加群
                            BZSdkWxServiceDialog.jump(BZSdkExitActivity.this,url,BZSdkExitActivity.this);
                        }
                    }
                });

            }

            @Override
            public void onCheckApkStatus(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject body = null;
                            String packageName = null;
                            //{"packageName":"com.valvonor.bizhewan"}
                            if (msg != null){
                                body = new JSONObject(msg);
                                packageName = body.optString("packageName");
                            }

                            int apkStatus = 0;
                            boolean checkRlt = false;
                            if (packageName != null && packageName.length() > 0){
                                checkRlt = ApkUtils.isAvailable(BZSdkExitActivity.this,packageName);
                                if (checkRlt){
                                    apkStatus = 1;
                                }
                            }

                            if (exitDialog != null){
                                exitDialog.loadWebUrl("javascript:onCheckApkResult("+apkStatus+")");
                            }
                            LogUtils.i("apkStatus:"+apkStatus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void goGameSpeed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When OSUtils reports no supported ROM, only a toast is shown and the
                        // speed screen does not open.
                        if(!OSUtils.checkLocalCanSpeed()){ //找不到支持得rom
                            ToastUtil.show(BZSdkExitActivity.this,"请用真机体验加速功能！");
                            return;
                        }

                        // The speed screen's outside-touch callback dismisses the exit dialog and
                        // finishes this activity.
                        BZSdkGameSpeedActivity.jump(BZSdkExitActivity.this, new BZSdkGameSpeedActivity.OutsideTouchCallBack() {
                            @Override
                            public void onOutsideTouch() {
                                if (exitDialog != null){
                                    exitDialog.dismiss();
                                }
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onChangeSmallAccount(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rule as the other account handlers: the logout runs only when the
                        // global login callback exists.
                        if (BZSDKManager.loginCallback != null){
                            UserManager.getInstance().clearLoginData(BZSdkExitActivity.this);
                            BZSDKManager.loginCallback.onLogoutSuccess();
                            PeriodUploadUtils.stopPollExecutor();
                        }else{
                            LogUtils.e("onChangeSmallAccount is null....切换失败！");
                        }
                    }
                });
                finish();
            }
        });
    }

    private void getExitUrl(){
        // The page for the exit prompt is requested under the key "quit_game"; every result path
        // below shows the dialog.
        BZSdkCommonRepository.getInstance().getActivityUrl("quit_game", "", new ResultCallback<PaySuccessActiveBean>() {
            @Override
            public void onSuccess(PaySuccessActiveBean paySuccessActiveBean) {
                if (paySuccessActiveBean != null) {
                    String url = paySuccessActiveBean.getUrl();
                    // Configuration reports 1 for portrait and 2 for landscape; the value is sent
                    // to the page unchanged.
                    int orientation = getResources().getConfiguration().orientation;
                    int versionCode = ApkUtils.getVersionCode(BZSdkExitActivity.this, "com.valvonor.bizhewan");
                    // The parameters are joined with "&", so getRealDetailUrl is expected to
                    // return a URL that already has a query. Example: "page?a=1" with version code
                    // 120 in landscape becomes "page?a=1&bz-version-code=120&orientation=2".
                    url = FloatManager.getInstance().getRealDetailUrl(url)+"&bz-version-code="+versionCode+"&orientation="+orientation;
                    LogUtils.i(TAG+" URL:" + url);
                    if (exitDialog != null){
                        exitDialog.show();
                        exitDialog.loadWebUrl(url);
                    }
                } else {
                    if (exitDialog != null){
                        exitDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (exitDialog != null){
                    exitDialog.show();
                }
            }
        });
    }

    private void setWebProxyFile(){
        exitDialog.setmProxyFileChooser(new FloatingDetailWebView.ProxyFileChooser() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = uploadFile;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = uploadFile;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
                mUploadCallbackBelow = uploadFile;
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The same replacement rule applies on the Lollipop path. Returning true tells the
                // WebView that this activity has taken the request and will answer
                // filePathCallback itself.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = filePathCallback;
                chooserFileAboveL(fileChooserParams);
                return true;
            }
        });
    }

    private void chooserFileAboveL(WebChromeClient.FileChooserParams fileChooserParams){
        // The picker opens only after both storage permissions are granted in full. On denial a
        // toast is shown and the pending callback gets null.
        String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        XXPermissions.with(BZSdkExitActivity.this).unchecked().permission(strings).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(i, FILECHOOSER_RESULTCODE);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtil.show(BZSdkExitActivity.this,"请开启存储权限！");
                answerAboveLCallbackEmpty();
            }
        });
    }

    /**
     * Answers the pending callback with null and clears it; a second call does nothing because the
     * field is then null.
     */
    private void answerAboveLCallbackEmpty() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Null when the picker was cancelled or returned no intent; only the pre-Lollipop
            // branch below uses this value.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The branch depends on the running SDK level, not on which callback is pending, so on
            // Lollipop and above only mUploadCallbackAboveL is answered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null == mUploadCallbackAboveL) {
                    return;
                }
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else {
                if (null == mUploadCallbackBelow) {
                    return;
                }
                // The picked URI, or null, is delivered, and the callback is cleared so a later
                // result cannot answer it a second time.
                if (result != null) {
                    LogUtils.e("webFileChooser  < 5.0  系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    LogUtils.e("webFileChooser  < 5.0  系统返回URI： null");
                    mUploadCallbackBelow.onReceiveValue(null);
                }

                mUploadCallbackBelow = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadCallbackAboveL != null) {
            Uri[] results = null;
            // Any result other than RESULT_OK leaves results null, which the WebView treats as a
            // cancelled choice.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Clip data, which a multi-select pick returns, fills one array entry per
                    // item.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                            Log.e(TAG, "onActivityResultAboveL: " + results[i].getPath());
                        }
                    }
                    // A non-null data string replaces any array built from clip data. Example: a
                    // result with 3 clip items and a data string gives a one-element array.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                    Log.e(TAG, "onActivityResultAboveL: " + (results == null ? 0 : results.length));
                }
            }
            // The callback is answered exactly once here and then cleared.
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }


    /**
     * type is passed to the repository unchanged; both call sites pass 4.
     */
    private void getAppDownloadInfo(int type){
        BZSdkCommonRepository.getInstance().getAppDownloadInfo(type, new ResultCallback<DownAppInfo>() {
            @Override
            public void onSuccess(DownAppInfo downAppInfo) {
               bZSdkDownAppDialog.setDownAppInfo(downAppInfo);
                // The dialog is shown only while the activity is not finishing, because showing a
                // dialog on a closing activity's window can throw.
                if (bZSdkDownAppDialog != null && !isFinishing()){
                    bZSdkDownAppDialog.show();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // On failure only a toast is shown and no download dialog appears.
                ToastUtil.show(BZSdkExitActivity.this,"请安装比折APP！");
            }
        });
    }

    //保存图片
    private void saveWebPic(String picUrl) {
        String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        XXPermissions.with(BZSdkExitActivity.this).unchecked().permission(strings).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // A null or empty URL skips the download and shows an error toast.
                    if (picUrl != null && picUrl.length() > 0) {
                        // The current time in milliseconds keeps successive saves from reusing a
                        // file name unless they fall in the same millisecond.
                        String fileName = "BZSDK-IMAGE-SHOT" + System.currentTimeMillis() + ".jpg";
                        DownloadUtil.get().download(picUrl, FileUtils.getPath(BZSdkExitActivity.this), fileName, new DownloadUtil.OnDownloadListener() {

                            @Override
                            public void onDownloadSuccess(File file) {
                                try {
                                    // The download is decoded into a bitmap and passed to
                                    // BitmapUtils.saveBitmap. A null bitmap or a false result is
                                    // turned into an exception, so both reach the same failure
                                    // toast.
                                    InputStream inputStream = new FileInputStream(file);
                                    Bitmap b = BitmapFactory.decodeStream(inputStream);
                                    inputStream.close();
                                    if (b == null || !BitmapUtils.saveBitmap(BZSdkExitActivity.this, b)) {
                                        throw new IllegalStateException("save failed");
                                    }
                                    // The temporary download is deleted only after a successful
                                    // save; on failure it stays in the directory from
                                    // FileUtils.getPath.
                                    file.delete();
                                    ToastUtil.show(BZSdkExitActivity.this, "保存成功！");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show(BZSdkExitActivity.this, "保存失败！");
                                }
                            }

                            @Override
                            public void onDownloading(float progress) {

                            }

                            @Override
                            public void onDownloadFailed(File file, Exception e) {
                                // A failed download gives the same failure toast as a failed save.
                                ToastUtil.show(BZSdkExitActivity.this, "保存失败！");
                            }
                        });

                    } else {
                        ToastUtil.show(BZSdkExitActivity.this, "图片url错误，保存失败！");
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // On denial nothing is downloaded and only a toast is shown.
                ToastUtil.show(BZSdkExitActivity.this, "请开启存储权限！");
            }
        });
    }




    /**
     * The empty body swallows the back key, so back never closes this activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        // When the user comes back, for example after installing the companion package, the
        // download dialog is closed once the package is found.
        super.onResume();
        if (bZSdkDownAppDialog != null && bZSdkDownAppDialog.isShowing() && Utils.checkAppExist(this,"com.valvonor.bizhewan")){
            bZSdkDownAppDialog.dismiss();
        }
    }

    @Override
    public void shouldOverrideUrlLoadingFinished() {

    }
}
