/*
 * A dialog that shows a title, a list of text lines and an OK button that dismisses it. setTitle
 * and setData may be called before show(). setTitle also updates the title view if it already
 * exists, whereas the lines are built only in onCreate from whatever list was set by then. Each
 * string becomes its own TextView, added to ll_content in list order.
 */
package com.valvonor.bizhewan.ui.mine.refund;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.List;

public class RefundSuccDetailsDialog extends Dialog {
    private String title;// 标题
    private TextView titleTv;// 标题
    private Button btn_ok;

    private LinearLayout ll_content;
    /**
     * Strings shown one per line. They are read only in onCreate, so a list set or changed after
     * the dialog was first created does not appear.
     */
    private List<String> list;
    private TextView tv_amount;
    private TextView tv_coupon_amount;
    private TextView tv_wallet_amount;
    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Stored so onCreate can apply it later. A null or empty title leaves the current text in
        // place.
        this.title = title;
        if (titleTv != null) {
            if (title != null && title.length() > 0) {
                titleTv.setText(title);
            }
        }
    }

    public RefundSuccDetailsDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public RefundSuccDetailsDialog(Context context, int themeResId) {
        // Every constructor passes the same common_no_title_dialog style, so themeResId,
        // cancelable and cancelListener do not affect the dialog.
        super(context, R.style.common_no_title_dialog);
    }

    protected RefundSuccDetailsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setData(List<String> list) {
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_refund_succ_details);
        titleTv = findViewById(R.id.tv_title);
        // Applies a title that was set before the dialog was created.
        if (title != null && title.length() > 0) {
            titleTv.setText(title);
        }
        ll_content = findViewById(R.id.ll_content);
        tv_amount = findViewById(R.id.tv_amount);
        tv_coupon_amount = findViewById(R.id.tv_coupon_amount);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (list != null) {
            // Clears whatever the layout already holds in ll_content, so the list alone decides
            // the lines shown. A null list skips this and keeps the layout's own content.
            ll_content.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                TextView tv_content = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A top margin of 5 dp, converted to pixels, spaces each line from the one above
                // it.
                layoutParams.setMargins(0, DisplayUtils.dp2px(5), 0, 0);
                tv_content.setLayoutParams(layoutParams);
                tv_content.setMinLines(1);
                tv_content.setEllipsize(TextUtils.TruncateAt.END);
                tv_content.setText(list.get(i));
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Each line is 14 sp and uses the text_common color from resources.
                tv_content.setTextColor(getContext().getResources().getColor(R.color.text_common));
                ll_content.addView(tv_content);
            }
        }
    }

    public interface ClickCallback {
        void okClick();
    }
}
