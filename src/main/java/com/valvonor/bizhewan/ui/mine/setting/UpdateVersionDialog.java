/*
 * Shows an app-update prompt that moves between three states: download, progress and install.
 * onCreate binds the views, starts in the download state and shows or hides the later button by
 * update type, so setUpdate_type must be called before the dialog is first shown. The caller then
 * drives the display with setDowning, setDownSuccess and setDownFail. These touch the views
 * directly, so they only work after onCreate. Download and install taps go through ClickListener
 * to the interface given to setClicklistener, and download first needs storage permission.
 */
package com.valvonor.bizhewan.ui.mine.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.List;

public class UpdateVersionDialog extends Dialog {

    /**
     * Receives download and install taps; while it is null, ClickListener ignores both buttons.
     */
    private ClickListenerInterface clickListenerInterface;
    private TextView tv_download,tv_install,tv_update_later;
    private ProgressBar progress_download;
    private TextView dialog_update_title,tv_content,tv_progress;
    private String update_type;

    public interface ClickListenerInterface {
        void doOk();
        void doInstall();
    }
    public UpdateVersionDialog(Context context) {
        super(context, R.style.gift_info_dialog_style);
    }

    public UpdateVersionDialog(Context context, int themeResId) {
        super(context, R.style.gift_info_dialog_style);
    }

    protected UpdateVersionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.gift_info_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_version);
        dialog_update_title = (TextView) findViewById(R.id.dialog_update_title);
        tv_update_later =  (TextView) findViewById(R.id.tv_update_later);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_download.setOnClickListener(new ClickListener());
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_install=  (TextView) findViewById(R.id.tv_install);
        progress_download=  (ProgressBar) findViewById(R.id.progress_download);
        tv_progress=  (TextView) findViewById(R.id.tv_progress);
        tv_install.setOnClickListener(new ClickListener());
        tv_download.setVisibility(View.VISIBLE);
        tv_install.setVisibility(View.GONE);
        progress_download.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);

        // "1": optional update, "2": forced update
        if("1".equals(update_type)){
            // Any other value, including null when setUpdate_type was never called, hides the
            // later button just as "2" does.
            tv_update_later.setVisibility(View.VISIBLE);
        }else if("2".equals(update_type)){
            tv_update_later.setVisibility(View.GONE);
        }else{
            tv_update_later.setVisibility(View.GONE);
        }
        // The later button only closes the dialog; it never calls the listener.
        tv_update_later.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle for String arguments; before onCreate the view is null and the
     * text is dropped, so call it after show().
     */
    public void setTitle(String title){
        if(dialog_update_title != null){
            dialog_update_title.setText(title == null ?"" : title);
        }
    }

    /**
     * Null content shows as empty text; like setTitle, this does nothing before the views are
     * bound.
     */
    public void setTextContent(String content){
        if(tv_content != null){
            tv_content.setText(content == null ?"" : content);
        }
    }

    /**
     * Read only in onCreate, which runs once on first show, so changing it afterwards does not
     * affect the later button.
     */
    public void setUpdate_type(String update_type){
        this.update_type = update_type;
    }

    public void setDownSuccess(){
        tv_download.setVisibility(View.GONE);
        tv_install.setVisibility(View.VISIBLE);
        progress_download.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
    }

    /**
     * Expects a fraction from 0 to 1: 0.25 gives the label 25.00% and a progress value of 2500,
     * and the int cast drops any fraction of a step.
     */
    public void setDowning(float down_precentage){
        tv_download.setVisibility(View.GONE);
        tv_install.setVisibility(View.GONE);
        progress_download.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText(String.format("已下载%.2f%%", down_precentage * 100));
        progress_download.setProgress((int) (10000 * down_precentage));
    }
    /**
     * Returns to the initial download state so the user can start the download again.
     */
    public void setDownFail(){
        tv_download.setVisibility(View.VISIBLE);
        tv_install.setVisibility(View.GONE);
        progress_download.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * One instance is attached to each of the download and install buttons; it dispatches on the
     * clicked view's id.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(clickListenerInterface != null){
                if (id == R.id.tv_download) {
                    // Returns early when DoubleClickCheck reports a fast repeat tap, so no second
                    // permission request starts.
                    if (DoubleClickCheck.isFastDoubleClick()) {
                        return;
                    }
                    // Both storage permissions are requested together, and doOk depends on all of
                    // them being granted.
                    String[] permissionList = new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"};
                    XXPermissions.with(getContext())
                            .permission(permissionList)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // all is false when only part of the list was granted, and
                                    // then doOk is skipped.
                                    if(all){
                                        clickListenerInterface.doOk();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // The same toast is shown whether or not never marks the
                                    // denial as permanent.
                                    ToastUtil.show("请开启存储权限！");
                                }
                            });
                } else if (id == R.id.tv_install) {
                    clickListenerInterface.doInstall();
                }
            }
        }
    }


}
