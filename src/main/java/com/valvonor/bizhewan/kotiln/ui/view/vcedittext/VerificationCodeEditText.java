/*
 * Draws a number-only EditText as a row of equal cells with a fixed gap between them, replacing
 * the normal text drawing in onDraw. The LengthFilter from setFigures caps input at the cell
 * count, onSelectionChanged keeps the cursor at the end, and onTextChanged passes each edit to the
 * listener and signals completion at full length.
 */
package com.valvonor.bizhewan.kotiln.ui.view.vcedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.valvonor.bizhewan.R;

/**
 * 验证码输入框：按位数画出等宽的格子（每格一条底线，当前要输入的格子底线高亮），
 * 输入的数字逐个居中画在格子里；输满后回调 onInputCompleted。
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction {

    private int mFigures = 4;
    private int mVerCodeMargin = 0;
    private OnVerificationCodeChangedListener mListener;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLineColor;
    private int mSelectedLineColor;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Field initialisers have run by this point, so the filter uses the default of 4 digits
        // until setFigures replaces it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mFigures)});
        mLineColor = getResources().getColor(R.color.line_common);
        mSelectedLineColor = getResources().getColor(R.color.blue_common);
        // 2 dp in pixels, e.g. 6 px at density 3.
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setFigures(int figures) {
        mFigures = figures;
        // figures must be at least 1, because onDraw divides by it to get the cell width.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(figures)});
        invalidate();
    }

    @Override
    public void setVerCodeMargin(int margin) {
        mVerCodeMargin = margin;
        invalidate();
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The cursor always stays after the last digit; digits are only added or deleted at the end.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            // setSelection calls this method again, but by then both ends equal the length, so it
            // does not loop.
            setSelection(getText().length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The EditText's own text is not drawn; each digit is drawn in its cell instead.
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Gaps sit only between cells: 300 px of content, margin 20 and 4 cells give (300 - 60) /
        // 4 = 60 px per cell, and cell i starts at paddingLeft + i * 80.
        float cellWidth = (contentWidth - mVerCodeMargin * (mFigures - 1f)) / mFigures;
        // Raised by half the stroke width, so the whole underline is drawn above the bottom
        // padding.
        float bottom = getHeight() - getPaddingBottom() - mLinePaint.getStrokeWidth() / 2;
        CharSequence text = getText() == null ? "" : getText();
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative, so subtracting (ascent + descent) / 2
        // moves the baseline down from the content middle by half the glyph height.
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < mFigures; i++) {
            float left = getPaddingLeft() + i * (cellWidth + mVerCodeMargin);
            // The cell at index text.length() is the next to fill; once every cell is filled no
            // index matches, so no line is highlighted.
            mLinePaint.setColor(i == text.length() && hasFocus() ? mSelectedLineColor : mLineColor);
            canvas.drawLine(left, bottom, left + cellWidth, bottom, mLinePaint);
            if (i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), left + cellWidth / 2, baseline, mTextPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the TextView constructor, before the listener can be set.
        if (mListener != null) {
            mListener.onVerCodeChanged(text, start, lengthBefore, lengthAfter);
            // Fires on every change that leaves exactly mFigures characters, a setText of a full
            // code included.
            if (text.length() == mFigures) {
                mListener.onInputCompleted(text);
            }
        }
    }
}
