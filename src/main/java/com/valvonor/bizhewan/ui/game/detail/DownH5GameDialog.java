/*
 * Builds a two-button confirmation dialog whose texts, colours and listeners can be set before or
 * after it is shown. Each setter stores its value in a field, and most of them also write it to
 * the view when the view already exists. onCreate inflates the layout. initView then looks up the
 * views and applies the stored styling and listeners, and addData applies the stored texts with
 * default button labels. Setters that only store a value take effect only if they are called
 * before onCreate.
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

public class DownH5GameDialog extends Dialog {



    private String titleStr,cancleStr,okStr;
    private String subContentStr,content;
    private View.OnClickListener cancelListener,okListener;
    private TextView titleTv,contentTv,subContentTv;
    private TextView cancleBtn,okBtn;
    /**
     * A value of -1 marks the colours, the drawable and the text size as not set, so initView
     * keeps the layout's own values.
     */
    private int titleColor=-1;
    private int okBtnColor=-1;
    private int cancelBtnColor=-1;
    private int contentColor=-1;
    private int titleDrawableLeft = -1;
    /**
     * The visibility flags, the typeface and both button colours are read only by initView.
     */
    private boolean hideOkButton = false;
    private boolean showTitle=true;
    /**
     * These flags decide whether addData passes the content and the sub content through
     * Html.fromHtml.
     */
    private boolean contentHtml,subContentHtml;
    private float contentTextSize = -1;
    private Typeface okBtnTypeface=null;
    public DownH5GameDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }
    public DownH5GameDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }
    protected DownH5GameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_h5_game);
        // initView must run first, because addData writes into the views it looks up.
        initView();
        addData();
    }
    private void addData() {
        // The defaults are written back into the fields, so getOkStr and getCancleStr return them
        // after onCreate.
        okStr= Utils.isNull(okStr)?"确认":okStr;
        cancleStr=Utils.isNull(cancleStr)?"取消":cancleStr;
        titleTv.setText(titleStr);
        contentTv.setText(contentHtml?Html.fromHtml(content):content);
        subContentTv.setText(subContentHtml?Html.fromHtml(subContentStr):subContentStr);
        cancleBtn.setText(cancleStr);
        okBtn.setText(okStr);
        // The sub content line is hidden when Utils.isNull reports it unset, and is shown
        // otherwise.
        int visibility=Utils.isNull(subContentStr)? View.GONE:View.VISIBLE;
        subContentTv.setVisibility(visibility);
    }
    private void initView() {
        titleTv= (TextView) findViewById(R.id.tv_title);
        contentTv= (TextView) findViewById(R.id.tv_content);
        subContentTv= (TextView) findViewById(R.id.tv_sub_content);
        cancleBtn= (TextView) findViewById(R.id.tv_cancel);
        okBtn= (TextView) findViewById(R.id.tv_ok);

        if (titleColor!=-1){
            titleTv.setTextColor(titleColor);
        }
        if (titleDrawableLeft!=-1){
            titleTv.setCompoundDrawablesWithIntrinsicBounds(titleDrawableLeft,0,0,0);
        }
        // The dialog attaches no click handling of its own, so these listeners decide whether it
        // closes.
        if (cancelListener!=null){
            cancleBtn.setOnClickListener(cancelListener);
        }
        if (okListener!=null){
            okBtn.setOnClickListener(okListener);
        }
        if (okBtnColor!=-1){
            okBtn.setTextColor(okBtnColor);
        }
        if (cancelBtnColor!=-1){
            cancleBtn.setTextColor(cancelBtnColor);
        }
        if (contentColor!=-1){
            contentTv.setTextColor(contentColor);
        }
        if (contentTextSize!=-1){
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,contentTextSize);
        }
        if (okBtnTypeface!=null){
            okBtn.setTypeface(okBtnTypeface);
        }

        // This is the only place the button is hidden, so calling showOkButton after onCreate
        // changes nothing on screen.
        if (hideOkButton){
            okBtn.setVisibility(View.GONE);
        }

        // When the flag is false, the title keeps the visibility the layout gives it.
        if (showTitle){
            titleTv.setVisibility(View.VISIBLE);
        }
    }


    public void setTitle(String title) {
        this.titleStr = title;
        // Before onCreate the stored field is enough, since addData sets the text then; the same
        // pattern holds for the other setters that check their view.
        if (titleTv==null)return;
        titleTv.setText(title);
    }

    public void setTitleColor(String titleColor) {
        // Color.parseColor throws IllegalArgumentException for an unknown format, so the string
        // must be a colour such as "#333333" or a known colour name.
        this.titleColor = Color.parseColor(titleColor);
        if (titleTv==null)return;
        titleTv.setTextColor(this.titleColor);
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
        // Clears the HTML flag so that addData does not later parse a plain string as HTML.
        this.contentHtml = false;
        if (contentTv==null)return;
        contentTv.setText(content);
    }

    /**
     * The flag is kept too. If this is called before onCreate, addData renders it with Html
     * parsing when isHtml is true.
     */
    public void setContent(String content, boolean isHtml) {
        this.content = content;
        this.contentHtml = isHtml;
        if (contentTv==null)return;
        if (isHtml){
            contentTv.setText(Html.fromHtml(content));
        }else{
            contentTv.setText(content);
        }
    }

    /**
     * The size is in sp units, both here and in initView.
     */
    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
        if (contentTv==null)return;
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,contentTextSize);
    }

    public String getSubContentStr() {
        return subContentStr;
    }

    public void setSubContentStr(String subContentStr) {
        this.subContentStr = subContentStr;
        this.subContentHtml = false;
        if (subContentTv==null)return;
        subContentTv.setText(subContentStr);
        // Visibility follows the new value, so an unset sub content hides the line again.
        int visibility=Utils.isNull(subContentStr)? View.GONE:View.VISIBLE;
        subContentTv.setVisibility(visibility);
    }

    /**
     * Same as setContent with a flag: the isHtml choice is kept for addData.
     */
    public void setSubContentStr(String subContentStr, boolean isHtml) {
        this.subContentStr = subContentStr;
        this.subContentHtml = isHtml;
        if (subContentTv==null)return;
        if (isHtml){
            subContentTv.setText(Html.fromHtml(subContentStr));
        }else{
            subContentTv.setText(subContentStr);
        }
        int visibility=Utils.isNull(subContentStr)? View.GONE:View.VISIBLE;
        subContentTv.setVisibility(visibility);
    }

    public String getCancleStr() {
        return cancleStr;
    }

    public void setCancleStr(String cancleStr) {
        this.cancleStr = cancleStr;
        if (cancleBtn==null)return;
        cancleBtn.setText(cancleStr);
    }

    /**
     * Only stored; initView reads it, so it has to be called before the dialog is first shown.
     */
    public void showOkButton(boolean show) {
        this.hideOkButton = !show;
    }

    public void showTitleView(boolean show){
        this.showTitle = show;
    }

    public void showOkBtnTypeface(Typeface okBtnTypeface) {
        this.okBtnTypeface = okBtnTypeface;
    }

    public void setCancelBtnColor(int cancelBtnColor) {
        this.cancelBtnColor = cancelBtnColor;
    }

    public String getOkStr() {
        return okStr;
    }

    public void setOkStr(String okStr) {
        this.okStr = okStr;
        if (okBtn==null)return;
        okBtn.setText(okStr);
    }

    /**
     * Stored only, like setCancelBtnColor, with no view update after onCreate.
     */
    public void setOkBtnColor(int okBtnColor) {
        this.okBtnColor = okBtnColor;
    }

    /**
     * After onCreate the listener is set on the view at once; before it, initView attaches it.
     */
    public void setOkBtnListener(View.OnClickListener okListener) {
        this.okListener = okListener;
        if (okBtn==null)return;
        okBtn.setOnClickListener(okListener);
    }

    public void setCancelBtnListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        if (cancleBtn==null)return;
        cancleBtn.setOnClickListener(cancelListener);
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
        if (contentTv==null)return;
        contentTv.setTextColor(contentColor);
    }

}
