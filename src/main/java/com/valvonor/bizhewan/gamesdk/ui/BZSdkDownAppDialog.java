/*
 * Dialog offering to download and install an app described by DownAppInfo. Tapping download asks
 * for storage permissions, then fetches the file into the update path while showing progress. On
 * success the progress views give way to an install button and installation starts at once. On
 * failure the partial file is deleted and the download button returns. setDownAppInfo must be
 * called before the dialog is first shown, because onCreate reads the info once.
 */
package com.valvonor.bizhewan.gamesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.gamesdk.bean.DownAppInfo;
import com.valvonor.bizhewan.gamesdk.net.DownloadUtil;
import com.valvonor.bizhewan.gamesdk.utils.ApkUtils;
import com.valvonor.bizhewan.gamesdk.utils.FileUtils;
import com.valvonor.bizhewan.gamesdk.utils.ResourceUtil;
import com.valvonor.bizhewan.gamesdk.utils.ToastUtil;

import java.io.File;
import java.util.List;

public class BZSdkDownAppDialog extends Dialog {
    private TextView tv_down_info;
    private TextView tv_download_app;
    private TextView tv_install_app;
    private ProgressBar progress_download_app;
    private TextView tv_progress_app;
    private TextView tv_later_down_btn;

    /**
     * If this is null, the layout's default text stays and no download request is made after
     * permission is granted.
     */
    private DownAppInfo downAppInfo;
    /**
     * Downloaded file, kept so the install button can start installation again. It is null until a
     * download succeeds.
     */
    private File fileApk = null;
    private Activity mActivity;


    public void setDownAppInfo(DownAppInfo downAppInfo) {
        this.downAppInfo = downAppInfo;
    }

    public BZSdkDownAppDialog(Activity context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "BZSDKinsideDialog"));
        mActivity = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_bzsdk_down_app"));
        tv_down_info = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_down_info"));
        tv_download_app = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_download_app"));
        tv_install_app = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_install_app"));
        progress_download_app = (ProgressBar) findViewById(ResourceUtil.getIdResIDByName(getContext(), "progress_download_app"));
        tv_progress_app = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_progress_app"));
        tv_later_down_btn = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_later_down_btn"));

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Dims whatever is behind the dialog to 80 percent.
            dialogWindow.setDimAmount(0.8f);
        }

        if (downAppInfo != null) {
            tv_down_info.setText(downAppInfo.getText());


        }

        tv_later_down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_download_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"};
                // unchecked() skips the library's own check of these permissions against the
                // manifest. The download starts only from onGranted.
                XXPermissions.with(getContext())
                        .unchecked()//不检查权限
                        .permission(permissions)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Switches to the progress view at 0 percent before the request
                                // starts, which also hides the download button so it cannot be
                                // tapped twice.
                                setDowning(0);
                                if (downAppInfo != null && downAppInfo.getUrl() != null) {
                                    DownloadUtil.get().download(downAppInfo.getUrl(),
                                            FileUtils.getUpdatePath(getContext()), null, new DownloadUtil.OnDownloadListener() {
                                                @Override
                                                public void onDownloadSuccess(File file) {
                                                    fileApk = file;
                                                    setDownSuccess();
                                                    // Installs automatically only when the file is
                                                    // non-empty. The install button stays visible either
                                                    // way.
                                                    if (fileApk != null && fileApk.length() > 0) {

                                                        //安装apk
                                                        ApkUtils.installApk(mActivity, fileApk);
                                                    }


                                                }

                                                @Override
                                                public void onDownloading(float progress) {
                                                    setDowning(progress);
                                                }

                                                @Override
                                                public void onDownloadFailed(File apkFile, Exception e) {
                                                    // Removes the partial file so no truncated file
                                                    // stays in the update folder. fileApk is not set on
                                                    // this path.
                                                    if (apkFile != null && apkFile.exists()) {
                                                        apkFile.delete();
                                                    }
                                                    setDownFail();
                                                }
                                            });

                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtil.show(getContext(), "请开启存储权限！");
                            }
                        });

            }
        });

        tv_install_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same non-empty guard as the automatic install. Before any successful download,
                // fileApk is null and the tap does nothing.
                if (fileApk != null && fileApk.length() > 0) {

                    //安装apk
                    ApkUtils.installApk(mActivity, fileApk);

                }
            }
        });


    }


    /**
     * Shows only the install button, for the automatic install and any later manual tap.
     */
    private void setDownSuccess() {
        tv_download_app.setVisibility(View.GONE);
        tv_install_app.setVisibility(View.VISIBLE);
        progress_download_app.setVisibility(View.GONE);
        tv_progress_app.setVisibility(View.GONE);


    }

    /**
     * progress is a fraction from 0 to 1. For example, 0.4567 shows 45.67 percent and sets the bar
     * to 4567, which is hundredths of a percent.
     */
    private void setDowning(float progress) {

        tv_download_app.setVisibility(View.GONE);
        tv_install_app.setVisibility(View.GONE);
        progress_download_app.setVisibility(View.VISIBLE);
        tv_progress_app.setVisibility(View.VISIBLE);
        tv_progress_app.setText(String.format("已下载%.2f%%", progress * 100));
        progress_download_app.setProgress((int) (progress * 10000));
    }

    /**
     * Returns the dialog to its starting state so the user can tap download again.
     */
    private void setDownFail() {
        ToastUtil.show(getContext(), "下载失败！");

        tv_download_app.setVisibility(View.VISIBLE);
        tv_install_app.setVisibility(View.GONE);
        progress_download_app.setVisibility(View.GONE);
        tv_progress_app.setVisibility(View.GONE);


    }

}
