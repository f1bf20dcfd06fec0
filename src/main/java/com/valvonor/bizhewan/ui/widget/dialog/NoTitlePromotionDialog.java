/*
 * Builds a confirmation dialog with a title, content, optional sub content and two buttons,
 * configured through setters that can be called before or after the dialog is created. Most
 * setters store a value and, when the views already exist, push it straight to them. onCreate then
 * runs initView, which applies the stored styles and listeners, and addData, which writes the
 * stored texts with default button labels. Some setters only store their value, so those settings
 * count only if made before the first show.
 */
package com.valvonor.bizhewan.ui.widget.dialog;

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

/**
 * 提示对话框：标题、内容、副内容，以及确认和取消两个按钮
 */

public class NoTitlePromotionDialog extends Dialog {
    private TextView titleTv,contentTv,cancleBtn,okBtn,subContentTv;
    private String titleStr,okStr,cancleStr;
    private String content;
    private String subContentStr;
    private View.OnClickListener okListener,cancelListener;
    /**
     * -1 marks an unset style value and initView skips it. A colour equal to -1, which is opaque
     * white (0xFFFFFFFF), is therefore never applied by initView when set before creation.
     */
    private int titleColor = -1,okBtnColor=-1,cancelBtnColor=-1,contentColor = -1,titleDrawableLeft = -1;
    private boolean hideOkButton, showTitle = false;
    private float contentTextSize = -1;
    private Typeface okBtnTypeface = null;

    public void setTitle(String title){
        titleStr = title;
        if (titleTv==null)return;
        titleTv.setText(title);
    }

    public void setTitleColor(String color){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // "red1", before anything is stored.
        this.titleColor = Color.parseColor(color);
        if (this.titleTv==null)return;
        this.titleTv.setTextColor(Color.parseColor(color));
    }


    public void setTitleDrawableLeft(int titleDrawableLeft) {
        this.titleDrawableLeft = titleDrawableLeft;
        if (titleTv==null)return;
        this.titleTv.setCompoundDrawablesWithIntrinsicBounds(titleDrawableLeft,0,0,0);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        if (contentTv==null)return;
        this.contentTv.setText(content);
    }

    /**
     * Only the raw text is stored, so when this is called before creation, addData later shows the
     * markup as plain text; the HTML is parsed only if the view already exists.
     */
    public void setContent(String text,boolean isHtml) {
        this.content = text;
        if (contentTv==null)return;
        if (isHtml){
            this.contentTv.setText(Html.fromHtml(text));
        }else{
            this.contentTv.setText(text);
        }

    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
        if (contentTv==null)return;
        this.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,contentTextSize);
    }

    public String getSubContentStr() {
        return subContentStr;
    }

    public void setSubContentStr(String subContent) {
        this.subContentStr = subContent;
        if (this.subContentTv == null) return;
        this.subContentTv.setText(subContent);
        // The sub content line is hidden whenever Utils.isNull reports the text as unset, and
        // shown otherwise.
        subContentTv.setVisibility(Utils.isNull(subContent) ? View.GONE : View.VISIBLE);
    }

    public void setSubContentStr(String subContent,boolean isHtml) {
        this.subContentStr = subContent;
        if (this.subContentTv == null) return;
        if (isHtml){
            this.subContentTv.setText(Html.fromHtml(subContent));
        }else{
            this.subContentTv.setText(subContent);
        }

        subContentTv.setVisibility(Utils.isNull(subContent) ? View.GONE : View.VISIBLE);
    }

    public String getCancleStr() {
        return cancleStr;
    }

    public void setCancleStr(String cancleStr) {
        this.cancleStr = cancleStr;
        if (this.cancleBtn ==null) return;
        this.cancleBtn.setText(cancleStr);
    }

    /**
     * showOkButton, showTitleView, showOkBtnTypeface, setCancelBtnColor and setOkBtnColor only
     * store their values, which initView reads once during onCreate. Calling them after the dialog
     * is created has no effect on the views.
     */
    public void showOkButton(boolean visible){
        this.hideOkButton = !visible;
    }

    public void showTitleView(boolean visible){
        this.showTitle = visible;
    }

    public void showOkBtnTypeface(Typeface typeface){
        this.okBtnTypeface = typeface;
    }

    public void setCancelBtnColor(int color){
        this.cancelBtnColor = color;
    }

    public String getOkStr() {
        return okStr;
    }

    public void setOkStr(String okStr) {
        this.okStr = okStr;
        if (this.okBtn ==null)return;
        this.okBtn.setText(okStr);
    }

    public void setOkBtnColor(int okBtnColor){
        this.okBtnColor = okBtnColor;
    }

    /**
     * Listeners are kept in fields so initView can attach them once it finds the buttons.
     */
    public void setOkBtnListener(View.OnClickListener listener){
        this.okListener = listener;
        if (this.okBtn ==null)return;
        this.okBtn.setOnClickListener(listener);
    }

    public void setCancelBtnListener(View.OnClickListener listener){
        this.cancelListener = listener;
        if (this.cancleBtn == null) return;
        this.cancleBtn.setOnClickListener(listener);
    }

    public void setContentColor(int color){
        this.contentColor = color;
        if (contentTv==null)return;
        this.contentTv.setTextColor(color);
    }

    public NoTitlePromotionDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public NoTitlePromotionDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected NoTitlePromotionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_title);
        initView();
        addData();
    }

    private void addData() {
        // Unset labels fall back to 确认 and 取消, which are written back into the fields, so getOkStr
        // and getCancleStr return these defaults after creation.
        okStr = Utils.isNull(okStr)?"确认":okStr;
        cancleStr = Utils.isNull(cancleStr)?"取消":cancleStr;

        // Every text is set unconditionally, so a null title or content clears whatever text the
        // layout carried.
        titleTv.setText(titleStr);
        contentTv.setText(content);
        subContentTv.setText(subContentStr);
        cancleBtn.setText(cancleStr);
        okBtn.setText(okStr);
        subContentTv.setVisibility(Utils.isNull(subContentStr)? View.GONE: View.VISIBLE);
    }


    /**
     * 公共的ui初始化
     */
    private void initView() {

        titleTv = findViewById(R.id.tv_title);
        contentTv = findViewById(R.id.tv_content);
        subContentTv = findViewById(R.id.tv_sub_content);
        cancleBtn = findViewById(R.id.tv_cancel);
        okBtn = findViewById(R.id.tv_ok);
        if (this.titleColor != -1) this.titleTv.setTextColor(titleColor);
        if (this.titleDrawableLeft != -1) this.titleTv.setCompoundDrawablesWithIntrinsicBounds(titleDrawableLeft,0,0,0);

        if (this.cancelListener != null) this.cancleBtn.setOnClickListener(cancelListener);
        if (this.okListener != null) this.okBtn.setOnClickListener(okListener);
        if (this.okBtnColor != -1) this.okBtn.setTextColor(okBtnColor);
        if (this.cancelBtnColor != -1) this.cancleBtn.setTextColor(cancelBtnColor);
        if (this.contentColor != -1) this.contentTv.setTextColor(contentColor);
        // contentTextSize is read as sp, matching setContentTextSize.
        if (this.contentTextSize != -1) this.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,contentTextSize);
        if (this.okBtnTypeface != null) this.okBtn.setTypeface(okBtnTypeface);
        // These flags can only hide the confirm button and show the title; otherwise both keep the
        // visibility the layout gives them.
        if (hideOkButton) this.okBtn.setVisibility(View.GONE);
        if (showTitle) this.titleTv.setVisibility(View.VISIBLE);
    }
}
