/*
 * Shows update notes, then downloads and installs a new APK. jump passes an UpdateVersionInfo as a
 * serializable extra, and onCreate reads it before initView sets the buttons by update type.
 * Tapping download asks for storage permissions, then DownloadUtil saves to
 * FileUtils.getUpdatePath. Meanwhile setDowning, setDownSuccess and setDownFail switch the screen
 * between the download button, the progress bar and the install button. A non-empty downloaded
 * file is installed at once and kept in fileApk so the install button can retry.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.gamesdk.BZSDKManager;
import com.valvonor.bizhewan.gamesdk.bean.UpdateVersionInfo;
import com.valvonor.bizhewan.gamesdk.net.DownloadUtil;
import com.valvonor.bizhewan.gamesdk.ui.base.BZSdkBaseActivity;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.FileUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * 版本升级界面
 */
public class BZSdkUpdateActivity extends BZSdkBaseActivity {
    private UpdateVersionInfo mUpdateVersionInfo;
    private TextView tv_title, tv_update_info, tv_download, tv_later_update_btn, tv_progress, tv_install;
    private ProgressBar progress_download;

    public static void jump(Context context, UpdateVersionInfo mUpdateVersionInfo) {
        Intent intent = new Intent(context, BZSdkUpdateActivity.class);
        intent.putExtra("updateVersionInfo", mUpdateVersionInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_bzsdk_update"));
        mUpdateVersionInfo = (UpdateVersionInfo) getIntent().getSerializableExtra("updateVersionInfo");
        initView();
    }

    /**
     * Back is ignored; the screen is left only through the later button or by installing.
     */
    @Override
    public void onBackPressed() {
    }

    private void initView() {
        tv_title = findViewById(ResourceUtil.getIdResIDByName(this, "tv_title"));
        tv_update_info = findViewById(ResourceUtil.getIdResIDByName(this, "tv_update_info"));
        tv_download = findViewById(ResourceUtil.getIdResIDByName(this, "tv_download"));
        tv_install = findViewById(ResourceUtil.getIdResIDByName(this, "tv_install"));
        progress_download = findViewById(ResourceUtil.getIdResIDByName(this, "progress_download"));
        tv_progress = findViewById(ResourceUtil.getIdResIDByName(this, "tv_progress"));
        tv_later_update_btn = findViewById(ResourceUtil.getIdResIDByName(this, "tv_later_update_btn"));

        // The starting state shows only the download button; the later button appears below for
        // update type "1" alone.
        tv_later_update_btn.setVisibility(View.GONE);
        tv_download.setVisibility(View.VISIBLE);
        tv_install.setVisibility(View.GONE);
        progress_download.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);

        if (mUpdateVersionInfo != null) {
            setFinishOnTouchOutside(false);
            tv_update_info.setText(mUpdateVersionInfo.getText());
            // Type "1" lets the user skip to the login page. "2", any other value or a missing
            // extra keeps the later button hidden, so updating is the only way on.
            if ("1".equals(mUpdateVersionInfo.getUpdate_type())) {
                tv_later_update_btn.setVisibility(View.VISIBLE);
                tv_later_update_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BZSDKManager.getInstance().showLoginPage(BZSdkUpdateActivity.this);
                        finish();
                    }
                });
            } else if ("2".equals(mUpdateVersionInfo.getUpdate_type())) {
                tv_later_update_btn.setVisibility(View.GONE);
            }
        }
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] permission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                XXPermissions.with(BZSdkUpdateActivity.this)
                        // 申请存储权限（包含读取）权限
                        .unchecked()
                        .permission(permission)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Switches to the progress view at 0.00% before the first progress
                                // callback arrives.
                                setDowning(0);
                                if (mUpdateVersionInfo != null && mUpdateVersionInfo.getDownload_url() != null) {
                                    DownloadUtil.get().download(mUpdateVersionInfo.getDownload_url(),
                                            FileUtils.getUpdatePath(BZSdkUpdateActivity.this),
                                            null, new DownloadUtil.OnDownloadListener() {
                                                @Override
                                                public void onDownloadSuccess(File file) {
                                                    // The file is kept so the install button can start
                                                    // the install again if this first attempt is
                                                    // dismissed.
                                                    fileApk = file;
                                                    setDownSuccess();
                                                    if (fileApk != null && fileApk.length() > 0) {
                                                        ApkUtils.installApk(BZSdkUpdateActivity.this, fileApk);
                                                    }
                                                }

                                                @Override
                                                public void onDownloading(float progress) {
                                                    setDowning(progress);
                                                }

                                                @Override
                                                public void onDownloadFailed(File file, Exception e) {
                                                    // A failed download's partial file is deleted, so
                                                    // nothing half-written is left for the install
                                                    // button.
                                                    if (file != null && file.exists()) {
                                                        file.delete();
                                                    }
                                                    setDownFail();
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtil.show(BZSdkUpdateActivity.this, "请开启存储权限！");
                            }
                        });
            }
        });
        tv_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileApk != null && fileApk.length() > 0) {
                    ApkUtils.installApk(BZSdkUpdateActivity.this, fileApk);
                }
            }
        });
    }

    /**
     * Null until a download succeeds; shared by the download callback and the install button.
     */
    private File fileApk = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setDownSuccess() {
        tv_download.setVisibility(View.GONE);
        tv_install.setVisibility(View.VISIBLE);
        progress_download.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
    }

    /**
     * progress is a fraction from 0 to 1. Example: 0.4567 shows "已下载45.67%" and sets the bar to
     * 4567, since the fraction is scaled by 10000 and truncated.
     */
    private void setDowning(float progress) {
        tv_download.setVisibility(View.GONE);
        tv_install.setVisibility(View.GONE);
        progress_download.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText(String.format("已下载%.2f%%", 100.00f * progress));
        progress_download.setProgress((int) (10000 * progress));
    }

    /**
     * Restores the download button so the user can try again.
     */
    private void setDownFail() {
        ToastUtil.show(this, "更新失败！");
        tv_download.setVisibility(View.VISIBLE);
        tv_install.setVisibility(View.GONE);
        progress_download.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
    }
}
