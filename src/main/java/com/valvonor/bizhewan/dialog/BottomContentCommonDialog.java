/*
 * A bottom-anchored dialog that shows a title and a scrollable body of text, stretched to the
 * screen width and capped in height. Callers construct it, set the title and content strings, then
 * show it. The strings are copied into the views only inside onCreate, so they must be set before
 * the first show.
 */
package com.valvonor.bizhewan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.MaxHeightNestedScrollView;
import com.valvonor.bizhewan.utils.DisplayUtils;

public class BottomContentCommonDialog extends Dialog {

    private String title;
    private String content;
    private ImageView iv_close;
    private TextView tv_title;
    private TextView tv_content;

    public BottomContentCommonDialog(Context context) {
        super(context, R.style.bottom_dialog_style);
    }

    public BottomContentCommonDialog(Context context, int themeResId) {
        super(context, R.style.bottom_dialog_style);
    }

    protected BottomContentCommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.bottom_dialog_style);
    }

    /**
     * Overloads Dialog's CharSequence setTitle. A String argument selects this method, which only
     * stores the value for onCreate and leaves the dialog's own title alone.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_content_common);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        MaxHeightNestedScrollView max_nsv = findViewById(R.id.max_nsv);
        // The height cap is three quarters of the screen, raised to 500 dp when that is smaller.
        // For example, a 1280 px screen at density 2 gives 960 px, which is below 1000 px, so the
        // cap becomes 1000 px.
        int mMaxHeight = (int) (DisplayUtils.getScreenHeight() * 0.75);
        if (mMaxHeight <= DisplayUtils.dp2px(500)) {
            mMaxHeight = DisplayUtils.dp2px(500);
        }
        max_nsv.setMaxHeight(mMaxHeight);
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null or empty string leaves whatever text the layout supplies.
        if (title != null && title.length() > 0) {
            tv_title.setText(title);
        }
        if (content != null && content.length() > 0) {
            tv_content.setText(content);
        }
    }
}
