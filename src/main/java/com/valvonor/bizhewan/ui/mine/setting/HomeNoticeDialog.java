/*
 * Shows a notice with a title, a content text and a close button in gift_info_dialog_style. The
 * views are found only in onCreate, which runs on the first show. setTitle and setTextContent
 * therefore take effect only after that; earlier calls do nothing and the text is not kept.
 */
package com.valvonor.bizhewan.ui.mine.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class HomeNoticeDialog extends Dialog {

    private TextView dialog_title;
    private TextView tv_content;
    private TextView tv_close;

    public HomeNoticeDialog(Context context) {
        super(context, R.style.gift_info_dialog_style);
    }

    public HomeNoticeDialog(Context context, int theme) {
        super(context, R.style.gift_info_dialog_style);
    }

    protected HomeNoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.gift_info_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_home_notice);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_close = (TextView) findViewById(R.id.tv_close);
        // The close button only dismisses; this class writes no preference and notifies no one.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        // Before onCreate the view is null and the call is dropped. A null title is shown as an
        // empty string.
        if (dialog_title != null)
            dialog_title.setText(title == null ? "" : title);
    }

    public void setTextContent(String content) {
        // Same rule as setTitle: dropped before onCreate, and null content is shown as empty text.
        if (tv_content != null)
            tv_content.setText(content == null ? "" : content);
    }
}
