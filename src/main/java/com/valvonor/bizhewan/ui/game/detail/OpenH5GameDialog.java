/*
 * A two-button confirmation dialog with a title, a main message and an optional sub message,
 * either of which can be plain text or HTML. Each setter stores its value in a field and, once the
 * views exist, also pushes it to the view at once, so callers may configure the dialog before or
 * after it is shown. On creation the layout is inflated, initView binds the views and applies
 * stored styling and listeners, then addData fills in the text. A few options (button colors, OK
 * typeface, OK and title visibility) are only stored and take effect when initView runs.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.Utils;

public class OpenH5GameDialog extends Dialog {
    private TextView titleTv, contentTv, cancleBtn, okBtn;
    private TextView subContentTv;
    private String titleStr, content, subContentStr, cancleStr, okStr;
    private View.OnClickListener okListener, cancelListener;
    /**
     * The -1 in the color, drawable and size fields means "not set"; initView skips any field
     * still at -1, so the layout's own value stays.
     */
    private int titleColor = -1;
    private int okBtnColor = -1;
    private int cancelBtnColor = -1;
    private int contentColor = -1;
    private int titleDrawableLeft = -1;
    private boolean hideOkButton = false;
    private boolean showTitle = true;
    /**
     * Whether content and subContentStr are HTML; addData reads these flags when the dialog is
     * created.
     */
    private boolean contentHtml, subContentHtml;
    /**
     * Size in sp, applied with COMPLEX_UNIT_SP; -1 leaves the layout's size.
     */
    private float contentTextSize = -1;

    /**
     * Every constructor passes the common_no_title_dialog style to Dialog.
     */
    public OpenH5GameDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    private Typeface okBtnTypeface = null;

    public OpenH5GameDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected OpenH5GameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    /**
     * Order matters: findViewById in initView needs the inflated layout, and addData writes into
     * the views that initView binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_h5_game);
        initView();
        addData();
    }

    private void addData() {
        // Falls back to the default labels when Utils.isNull is true for the stored button text.
        okStr = Utils.isNull(okStr) ? "确认" : okStr;
        cancleStr = Utils.isNull(cancleStr) ? "取消" : cancleStr;

        titleTv.setText(titleStr);
        // Content stored with the HTML flag before creation is rendered as HTML here.
        contentTv.setText(contentHtml ? Html.fromHtml(content) : content);
        subContentTv.setText(subContentHtml ? Html.fromHtml(subContentStr) : subContentStr);
        cancleBtn.setText(cancleStr);
        okBtn.setText(okStr);

        // The sub message is hidden with GONE, which also frees its space, when Utils.isNull is
        // true for it.
        int visibleConfig = Utils.isNull(subContentStr) ? View.GONE : View.VISIBLE;
        subContentTv.setVisibility(visibleConfig);

    }

    /**
     * Binds the views and applies only the options the caller changed from their defaults, so
     * unset options keep the layout's styling.
     */
    private void initView() {
        titleTv = findViewById(R.id.tv_title);
        contentTv = findViewById(R.id.tv_content);
        subContentTv = findViewById(R.id.tv_sub_content);
        cancleBtn = findViewById(R.id.tv_cancel);
        okBtn = findViewById(R.id.tv_ok);
        if (titleColor != -1) {
            titleTv.setTextColor(titleColor);
        }
        if (titleDrawableLeft != -1) {
            // The drawable goes on the left; the zeros leave the top, right and bottom without a
            // drawable.
            titleTv.setCompoundDrawablesWithIntrinsicBounds(titleDrawableLeft, 0, 0, 0);
        }

        // With no listener set, this class attaches no click handler to the button.
        if (cancelListener != null) {
            cancleBtn.setOnClickListener(cancelListener);
        }

        if (okListener != null) {
            okBtn.setOnClickListener(okListener);

        }
        if (okBtnColor != -1) {
            okBtn.setTextColor(okBtnColor);
        }
        if (cancelBtnColor != -1) {
            cancleBtn.setTextColor(cancelBtnColor);
        }
        if (contentColor != -1) {
            contentTv.setTextColor(contentColor);
        }
        // For example, setContentTextSize(14) stores 14, which is applied here as 14sp.
        if (contentTextSize != -1) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        }
        if (okBtnTypeface != null) {
            okBtn.setTypeface(okBtnTypeface);
        }

        // Only read here, so showOkButton(false) must be called before the dialog is first shown.
        if (hideOkButton) {
            okBtn.setVisibility(View.GONE);
        }

        if (showTitle) {
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    /*************************************        以下设置方法     **********************************************************************************/


    public void setTitle(String title) {
        // Stored first so addData uses it if the dialog is not yet created; titleTv is null until
        // initView runs, hence the early return.
        titleStr = title;
        if (titleTv == null) {
            return;
        }
        titleTv.setText(titleStr);
    }

    public void setTitleColor(String color) {
        // Color.parseColor takes strings such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException on text it cannot parse.
        titleColor = Color.parseColor(color);
        if (titleTv == null) {
            return;
        }
        titleTv.setTextColor(titleColor);
    }


    public void setTitleDrawableLeft(int drawableId) {
        titleDrawableLeft = drawableId;
        if (titleTv == null) {
            return;
        }
        titleTv.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        // Resets the HTML flag so that, if this is called before creation, addData shows the text
        // as plain rather than as HTML from an earlier call.
        this.contentHtml = false;
        if (contentTv == null) {
            return;
        }
        contentTv.setText(content);

    }

    public void setContent(String content, boolean isHtml) {
        this.content = content;
        this.contentHtml = isHtml;
        if (contentTv == null) {
            return;
        }
        if (isHtml) {
            // Before creation the flag is stored and addData renders the HTML.
            contentTv.setText(Html.fromHtml(content));
        } else {
            contentTv.setText(content);
        }

    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
        if (contentTv == null) {
            return;
        }
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
    }

    public String getSubContentStr() {
        return subContentStr;
    }

    public void setSubContentStr(String subContentStr) {
        this.subContentStr = subContentStr;
        this.subContentHtml = false;
        if (subContentTv == null) {
            return;
        }
        subContentTv.setText(subContentStr);
        // Same visibility rule as addData, so clearing the sub message after the dialog is shown
        // also hides its view.
        int visibleConfig = Utils.isNull(subContentStr) ? View.GONE : View.VISIBLE;

        subContentTv.setVisibility(visibleConfig);

    }

    public void setSubContentStr(String subContentStr, boolean isHtml) {
        this.subContentStr = subContentStr;
        this.subContentHtml = isHtml;
        if (subContentTv == null) {
            return;
        }
        if (isHtml) {
            subContentTv.setText(Html.fromHtml(subContentStr));
        } else {
            subContentTv.setText(subContentStr);
        }
        int visibleConfig = Utils.isNull(subContentStr) ? View.GONE : View.VISIBLE;

        subContentTv.setVisibility(visibleConfig);

    }

    public String getCancleStr() {
        return cancleStr;
    }

    public void setCancleStr(String cancleStr) {
        this.cancleStr = cancleStr;
        if (cancleBtn == null) {
            return;
        }
        cancleBtn.setText(cancleStr);
    }

    /**
     * Only flips the stored flag; initView reads it, so it has no effect on a dialog that is
     * already created.
     */
    public void showOkButton(boolean show) {
        hideOkButton = !show;
    }

    public void showTitleView(boolean show) {
        showTitle = show;
    }

    public void showOkBtnTypeface(Typeface typeface) {
        this.okBtnTypeface = typeface;
    }

    /**
     * Only stored; initView applies it, so it must be set before the dialog is first shown.
     */
    public void setCancelBtnColor(int cancelBtnColor) {
        this.cancelBtnColor = cancelBtnColor;
    }

    public String getOkStr() {
        return okStr;
    }

    public void setOkStr(String okStr) {
        this.okStr = okStr;
        if (okBtn == null) {
            return;
        }
        okBtn.setText(okStr);

    }


    /**
     * Only stored; initView applies it, so it must be set before the dialog is first shown.
     */
    public void setOkBtnColor(int okBtnColor) {
        this.okBtnColor = okBtnColor;
    }

    /**
     * Replaces any earlier listener, both the stored one and the one on an existing button.
     */
    public void setOkBtnListener(View.OnClickListener listener) {
        this.okListener = listener;
        if (okBtn == null) {
            return;
        }
        okBtn.setOnClickListener(listener);

    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        if (cancleBtn == null) {
            return;
        }
        cancleBtn.setOnClickListener(listener);
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
        if (contentTv == null) {
            return;
        }
        contentTv.setTextColor(contentColor);
    }

}
