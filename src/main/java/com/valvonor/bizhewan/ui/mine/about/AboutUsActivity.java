package com.valvonor.bizhewan.ui.mine.about;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.AboutUsBean;
import com.valvonor.bizhewan.model.mine.UpdateInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.net.down.NewHttpsClient;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.about.repository.AboutUsRepository;
import com.valvonor.bizhewan.ui.mine.setting.UpdateVersionDialog;
import com.valvonor.bizhewan.ui.mine.setting.repository.SettingRepository;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * 打开 AboutUsActivity
     *
     * @param context 上下文
     */
    public static void goAboutUsActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Found in initView; the four contact views get click listeners only after loadData succeeds,
     * so before that, or after a failed load, tapping them does nothing.
     */
    private TextView tv_bizhewan, tv_copyright, tv_icp, tv_kefu_phone, tv_kefu_wx, tv_kefu_qq, tv_kefu_website,
            tv_notice, tv_license;

    private RelativeLayout rl_bizhe;

    /**
     * Replaced on every showUpdateVersionDialog call; the handler always updates whichever dialog
     * is current.
     */
    private UpdateVersionDialog updateDialog;
    /**
     * Path of the latest download, null until the first one starts; set on the download thread
     * before any data is written, so both the success and the failure branch of the handler can
     * find the file.
     */
    private String filePath;
    /**
     * Built during construction on the main thread, so handleMessage runs on the UI thread and the
     * background download can safely drive the dialog through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {// 下载成功
                updateDialog.setDownSuccess();
                if (filePath != null && filePath.length() > 0) {
                    File file = new File(filePath);
                    // Installs only a non-empty file; an empty file at filePath is left alone.
                    if (file.length() > 0) {
                        ApkUtils.installApk(AboutUsActivity.this, file);
                    }
                }
            } else if (msg.what == 2) {
                // obj is a boxed Float fraction of the content length, built by
                // getDownloadFile2Cache.
                float process = (float) msg.obj;
                updateDialog.setDowning(process);
            } else {
                // Any code other than 1 or 2 (the download sends 3) is a failure; deleting the
                // partial file makes its length 0, so a later doInstall will not try to install
                // it.
                if (filePath != null && filePath.length() > 0) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                updateDialog.setDownFail();
                Toast.makeText(AboutUsActivity.this, "更新失败！", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and loadData runs after initView
        // because its callback writes into those views.
        setContentView(R.layout.activity_about_us);
        initView();
        loadData();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsActivity.this.finish();
            }
        });
        tv_kefu_qq = findViewById(R.id.tv_kefu_qq);
        tv_kefu_wx = findViewById(R.id.tv_kefu_wx);
        tv_kefu_phone = findViewById(R.id.tv_kefu_phone);
        tv_kefu_website = findViewById(R.id.tv_kefu_website);
        tv_bizhewan = findViewById(R.id.tv_bizhewan);
        tv_copyright = findViewById(R.id.tv_copyright);
        rl_bizhe = findViewById(R.id.rl_bizhe);

        tv_notice = findViewById(R.id.tv_notice);
        tv_license = findViewById(R.id.tv_license);
        tv_icp = findViewById(R.id.tv_icp);
        tv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewSampleActivity.goWebViewSample(AboutUsActivity.this,
                        "https://www.portal.example/html/app/protocol.html", "用户协议");
            }
        });
        tv_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewSampleActivity.goWebViewSample(AboutUsActivity.this,
                        "https://www.portal.example/html/app/user_privacy.html", "隐私政策");
            }
        });

        String versionName = Utils.getVersionName();
        tv_bizhewan.setText("当前版本：" + versionName);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The year comes from the device clock when the screen is created, not from the server.
        tv_copyright.setText("Copyright © " + year + " All Rights Reserved.");
        tv_icp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"));
                startActivity(intent);
            }
        });
        rl_bizhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update check runs only through the permission request, never directly.
                reqPermissions();
            }
        });
    }

    private void loadData() {
        // The listeners capture the response and its values at load time; an empty onFailure keeps
        // the layout's default texts.
        AboutUsRepository.getInstance().getAboutUs(new ResultCallback<AboutUsBean>() {
            @Override
            public void onSuccess(AboutUsBean response) {
                if (response != null) {
                    String qq = response.getQq();
                    tv_kefu_qq.setText(qq);
                    tv_kefu_qq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens a chat intent only when the number is non-null and the client
                            // is installed; otherwise it copies the number to the clipboard
                            // instead.
                            if (qq != null && Utils.isQQClientAvailable(AboutUsActivity.this)){
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } else {
                                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                                clipboard.setText(qq);
                                ToastUtil.show("复制成功！");
                            }
                        }
                    });

                    String phone = response.getTel();
                    tv_kefu_phone.setText(phone);
                    tv_kefu_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null or empty phone number makes the click do nothing.
                            if (phone != null && phone.length() > 0) {
                                Utils.callPhone(AboutUsActivity.this, phone);
                            }
                        }
                    });

                    tv_kefu_wx.setText(response.getWx());
                    tv_kefu_website.setText(response.getHost_name());

                    // These listeners read response again at click time rather than a local copy,
                    // so they copy the same values shown above.
                    tv_kefu_wx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(response.getWx());
                            ToastUtil.show("复制成功！");
                        }
                    });

                    tv_kefu_website.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(response.getHost_name());
                            ToastUtil.show("复制成功！");
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void reqPermissions() {
        // Both storage permissions are requested because the download writes the APK into the
        // update folder.
        String[] permmisionArgs = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        XXPermissions.with(this)
                .permission(permmisionArgs)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant (all false) ends silently, without checkVersion and
                        // without a toast.
                        if (all) {
                            checkVersion();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The never flag is not checked; the same toast shows whether or not the
                        // user blocked future prompts.
                        ToastUtil.show("请开启存储权限！");
                    }
                });
    }

    private void checkVersion() {
        // These stay empty strings when no invite info exists, when a key is missing or when
        // parsing fails, and are sent as-is.
        String invite_id = "";
        String channel_id = "";
        String referer = "";
        String inviteApkInfo = ApkUtils.getInviteApkInfo(this);
        if (inviteApkInfo != null) {
            try {
                // Malformed JSON throws here, leaving all three values empty and skipping the
                // local channel save below.
                JSONObject jsonObject = new JSONObject(inviteApkInfo);
                if (jsonObject.has("invite_id")) {
                    invite_id = jsonObject.getString("invite_id");
                }
                // The channel save that follows runs even when channel_id is absent, storing an
                // empty string, and always happens before referer is read.
                if (jsonObject.has("channel_id")) {
                    channel_id = jsonObject.getString("channel_id");
                }
                /* 本地存入渠道号 */
                FileUtils.saveChannelInfo(this, channel_id);
                if (jsonObject.has("referer")) {
                    referer = jsonObject.getString("referer");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Type "1" or "2" opens the dialog and "0" shows a toast; any other type, a null response
        // and both failure callbacks end silently.
        SettingRepository.getInstance().checkVersion(invite_id, channel_id, referer, new ResultCallback<UpdateInfoBean>() {
            @Override
            public void onSuccess(UpdateInfoBean response) {
                if (response != null) {
                    LogUtils.e("版本更新类型：" + response.getUpdate_type());
                    if ("1".equals(response.getUpdate_type()) || "2".equals(response.getUpdate_type())) {
                        showUpdateVersionDialog(response);
                    } else if ("0".equals(response.getUpdate_type())) {
                        ToastUtil.show("暂无新版本！");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void handleError(int code, String msg) {

            }
        });
    }

    /**
     * 更新下载dialog
     */
    private void showUpdateVersionDialog(final UpdateInfoBean updateInfo) {
        // Dismissing the previous dialog keeps repeated taps from stacking dialogs, since the
        // field is overwritten on the next line.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = new UpdateVersionDialog(this);
        if ("1".equals(updateInfo.getUpdate_type())) {
            //非强制更新
            updateDialog.setCanceledOnTouchOutside(true);
            updateDialog.setCancelable(true);
            updateDialog.setTitle("发现新版本");
        } else if ("2".equals(updateInfo.getUpdate_type())) {
            //强制更新
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            updateDialog.setTitle("版本更新");
        }
        updateDialog.setUpdate_type(updateInfo.getUpdate_type());
        updateDialog.setClicklistener(new UpdateVersionDialog.ClickListenerInterface() {
            @Override
            public void doInstall() {
                // Installs whatever the last finished download left at filePath; before any
                // download, or after a failure deleted the file, this does nothing.
                if (filePath != null && filePath.length() > 0) {
                    File file = new File(filePath);
                    if (file.length() > 0) {
                        ApkUtils.installApk(AboutUsActivity.this, file);
                    }
                }
            }

            @Override
            public void doOk() {
                // The blocking network read runs off the main thread; its only way back to the UI
                // is the handler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null download URL the thread ends without sending a message, so
                        // the dialog is not moved to either the success or the failure state.
                        if (updateInfo.getDownload_url() != null) {
                            getDownloadFile2Cache(updateInfo.getDownload_url(), FileUtils.getUpdatePath());
                        }
                    }
                }).start();
            }
        });
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        // Showing a dialog for an activity that is finishing would fail to attach its window, so
        // the show is skipped then.
        if (!isFinishing()) {
            updateDialog.show();
        }
        if (updateInfo.getText() != null) {
            updateDialog.setTextContent(updateInfo.getText());
        }
    }

    /**
     * Runs on the worker thread started in doOk. It fetches url with a blocking GET and streams
     * the body into folder, sending a progress message per chunk and exactly one final code 1 or
     * 3.
     */
    private void getDownloadFile2Cache(String url, String folder) {
        HttpResponse responseDown;
        InputStream inputSteam = null;
        FileOutputStream fileOutputStream = null;
        HttpGet httpGet;
        try {
            httpGet = new HttpGet(url);
            responseDown = NewHttpsClient.getHttpClient().execute(httpGet);
            HttpEntity entity = responseDown.getEntity();
            inputSteam = entity.getContent();
            // A missing body is reported as failure with code 3 before anything on disk is
            // touched.
            if (inputSteam == null) {
                handler.sendEmptyMessage(3);
                return;
            }
            long fileSize = entity.getContentLength();
            Log.i("KRJ-DOWNLOAD", "start download fileSize：" + fileSize);
            // An unknown length (-1) or an empty body aborts, because progress is computed by
            // dividing by fileSize.
            if (fileSize <= 0) {
                handler.sendEmptyMessage(3);
                return;
            }
            // The folder is emptied only after the response checks pass, so only the new APK
            // remains there.
            FileUtils.deleteFiles(new File(folder));
            Uri uri = Uri.parse(url);
            String name = uri.getLastPathSegment();
            // With a last path segment "app.apk" the name becomes "<millis>_app.apk"; without one
            // it falls back to "<millis>.apk".
            String fileName = System.currentTimeMillis() + ".apk";
            if (name != null) {
                fileName = System.currentTimeMillis() + "_" + name;
            }
            filePath = folder + "/" + fileName;
            fileOutputStream = new FileOutputStream(filePath);
            byte[] buffer = new byte[1024];
            long downloadedBytes = 0;
            int len;
            // Each read returns up to 1024 bytes and sends one message; for a 2048-byte body read
            // in two full chunks the fractions are 0.5, then 1.0.
            while ((len = inputSteam.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                downloadedBytes += len;
                Message msg = Message.obtain();
                msg.what = 2;
                // Multiplying by 1f forces float division; integer division would give 0 until the
                // last byte.
                float per = downloadedBytes * 1f / fileSize;
                msg.obj = per;
                handler.sendMessage(msg);
            }
            // The streams are closed before the success message, so the file is fully written when
            // the handler installs it.
            fileOutputStream.close();
            inputSteam.close();
            handler.sendEmptyMessage(1);
            Log.i("KRJ-DOWNLOAD", "download success");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("KRJ-DOWNLOAD", "download fail");
            handler.sendEmptyMessage(3);
        } finally {
            // The finally block closes the streams again for the early-return and exception paths;
            // close errors are ignored so one cannot hide the other.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (inputSteam != null) {
                    inputSteam.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
