/*
 * Shows a failure notice with a title, a reason text and one button that only dismisses it. Title
 * and content can be set before or after creation. If set before, they are stored and applied in
 * onCreate. If set after, the setters write straight to the views.
 */
package com.valvonor.bizhewan.ui.game.detail.unlock.apply;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class ApplyDiscountFailDialog extends Dialog {

    private TextView titleTv;
    private TextView tv_reason;
    private Button btn_ok;
    private String title;
    private String content;

    public interface ClickCallback {
        void okClick();
    }


    /**
     * Each constructor applies the same no-title style, and the extra arguments are not used.
     */
    public ApplyDiscountFailDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public ApplyDiscountFailDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected ApplyDiscountFailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setTitle(String title) {
        this.title = title;
        // Before onCreate the view is still null, so the value is only stored for onCreate to
        // apply. A null or empty title leaves the current text in place.
        if (titleTv != null) {
            if (title != null && title.length() > 0) {
                titleTv.setText(title);
            }
        }
    }

    public void setContent(String content) {
        this.content = content;
        // Same rule as setTitle. An empty reason, for example a record with no fail tips, leaves
        // the layout's reason text showing.
        if (tv_reason != null) {
            if (content != null && content.length() > 0) {
                tv_reason.setText(content);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_discount_fail);
        titleTv = findViewById(R.id.tv_title);
        tv_reason = findViewById(R.id.tv_reason);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Title and content stored before show are applied on create; null or empty keeps the
        // layout's text.
        if (title != null && title.length() > 0) {
            titleTv.setText(title);
        }
        if (content != null && content.length() > 0) {
            tv_reason.setText(content);
        }

    }
}
