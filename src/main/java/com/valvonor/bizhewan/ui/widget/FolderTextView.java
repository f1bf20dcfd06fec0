/*
 * Shows long text cut to a set number of lines, ending in an ellipsis and an unfold label, and
 * lets the reader expand it and optionally fold it again. Text given to setText is kept in
 * mFullText. On the next draw after a change, resetText measures it with a StaticLayout and shows
 * a folded or expanded spanned version through updateText, whose mIsInner flag stops that version
 * from replacing mFullText. mIsFold true means expanded; the clickable span or doUnFoldTextClick
 * flips it and clears mHasDrawn so the next draw rebuilds. The cut point comes from a binary
 * search over line counts.
 */
package com.valvonor.bizhewan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class FolderTextView extends TextView {
    private static final String TAG = "FolderTextView";
    /**
     * Goes after the cut text and before the unfold label, and its width counts in every fit test.
     */
    private static final String DEFAULT_ELLIPSIZE = "...  ";
    private static final String DEFAULT_FOLD_TEXT = "[收起]";
    private static final String DEFAULT_UNFOLD_TEXT = "[查看全部]";
    private static final int DEFAULT_FOLD_LINE = 2;
    private static final boolean DEFAULT_CAN_FOLD_AGAIN = true;
    private static final int DEFAULT_TAIL_TEXT_COLOR = Color.GRAY;
    private static final boolean DEFAULT_HAVE_ICON = true;


    private String mEllipsizeText;
    private String mFoldText;
    private String mUnFoldText;
    private int mTailColor;

    private boolean mHaveIcon = DEFAULT_HAVE_ICON;
    /**
     * When set, the folded text carries the ellipsis and label as plain text with no span or icon,
     * and the collapsed width can follow the expanded one (see onMeasure).
     */
    private boolean noEnd = false;
    private int mFoldLine;
    private boolean mCanFoldAgain = false;

    /**
     * True while the full text is shown; false, the starting state, means folded.
     */
    private boolean mIsFold = false;
    /**
     * Cleared whenever the text or fold state changes; onDraw rebuilds the spanned text only while
     * it is false.
     */
    private boolean mHasDrawn = false;
    /**
     * Set by updateText just before its own setText, so mFullText keeps the unfolded source;
     * onDraw clears it again.
     */
    private boolean mIsInner = false;
    private String mFullText;
    protected Context mContext;
    /**
     * Mirrors setLineSpacing so makeTextLayout breaks lines as the view itself does; otherwise the
     * fit tests would disagree with what is drawn.
     */
    private float mLineSpacingMultiplier = 1.0f;
    private float mLineSpacingExtra = 0.0f;
    private RealLineCallBack realLineCallBack;
    /**
     * Width measured while expanded, reused by onMeasure in noEnd mode.
     */
    private int lastUnFoldWidth;
    private int mCountOnDraw = 0;

    public void setRealLineCallBack(RealLineCallBack realLineCallBack) {
        this.realLineCallBack = realLineCallBack;
    }

    /**
     * 展开与闭合的点击接口
     */
    private FoldTextClick foldTextClick;

    public void setFoldTextClick(FoldTextClick foldTextClick) {
        this.foldTextClick = foldTextClick;
    }

    /**
     * 点击切换展开/收起
     */
    public void doUnFoldTextClick() {
        // Same toggle as the clickable span, but the FoldTextClick listener is not called.
        mIsFold = !mIsFold;
        mHasDrawn = false;
        invalidate(); // 触发重绘
    }

    public FolderTextView(Context mContext) {
        this(mContext, null);
    }

    public FolderTextView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
        // mContext is set only here, after the three-argument constructor returns, so a view built
        // directly through that constructor keeps it null and createFoldSpan2 adds no icon.
        this.mContext = mContext;
    }


    public FolderTextView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.FolderTextView);
        mEllipsizeText = typedArray.getString(R.styleable.FolderTextView_folderEllipsize);
        if (mEllipsizeText == null) {
            mEllipsizeText = DEFAULT_ELLIPSIZE;
        }
        mHaveIcon = typedArray.getBoolean(R.styleable.FolderTextView_haveIcon, DEFAULT_HAVE_ICON);
        noEnd = typedArray.getBoolean(R.styleable.FolderTextView_noEnd, false);

        mFoldText = typedArray.getString(R.styleable.FolderTextView_foldText);
        if (mFoldText == null) {
            mFoldText = DEFAULT_FOLD_TEXT;
        }

        mUnFoldText = typedArray.getString(R.styleable.FolderTextView_unFoldText);
        if (mUnFoldText == null) {
            mUnFoldText = DEFAULT_UNFOLD_TEXT;
        }

        mFoldLine = typedArray.getInt(R.styleable.FolderTextView_foldLine, DEFAULT_FOLD_LINE);
        // A value below 1 would make onMeasure and tailorTextBackUp ask for line index -1.
        if (mFoldLine < 1) {
            throw new RuntimeException("foldLine must not less than 1");
        }

        mTailColor = typedArray.getColor(R.styleable.FolderTextView_tailTextColor, DEFAULT_TAIL_TEXT_COLOR);

        mCanFoldAgain = typedArray.getBoolean(R.styleable.FolderTextView_canFoldAgain, DEFAULT_CAN_FOLD_AGAIN);

        typedArray.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The first call, or any call from outside, stores the new source and forces a re-fold on
        // the next draw; a call from updateText only changes what is shown.
        if (TextUtils.isEmpty(mFullText) || !mIsInner) {
            mHasDrawn = false;
            mFullText = String.valueOf(text);
        }
        super.setText(text, type);
    }


    @Override
    public void setLineSpacing(float add, float mult) {
        this.mLineSpacingExtra = add;
        this.mLineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Collapsed: the height is cut to the first getFoldLine() lines of the current layout.
        if (!mIsFold) {
            Layout layout = getLayout();

            int lineCount = getFoldLine();
            int realLineCount = layout.getLineCount();
            if (lineCount < realLineCount) {
                // End offset of the last visible line; with foldLine 2 this is the end of line
                // index 1.
                int lastLineEnd = layout.getLineEnd(lineCount - 1);
                if (lastLineEnd > 0) {
                    CharSequence unfoldText = getText().subSequence(0, lastLineEnd);
                    // Those characters are laid out on their own to get the height of just those
                    // lines, and padding is added.
                    Layout unfoldLayout = makeTextLayout(unfoldText.toString());
                    // In noEnd mode, a width saved while expanded wins over a differing new
                    // measure, so the view keeps its width on collapse.
                    if (noEnd && lastUnFoldWidth > 0 && lastUnFoldWidth != getMeasuredWidth()) {
                        setMeasuredDimension(lastUnFoldWidth, unfoldLayout.getHeight() + getPaddingTop() + getPaddingBottom());
                    } else {
                        setMeasuredDimension(getMeasuredWidth(), unfoldLayout.getHeight() + getPaddingTop() + getPaddingBottom());
                    }

                    if (realLineCallBack != null) {
                        // Posted so the listener runs after this measure pass; the null check
                        // repeats because the listener may be cleared before the post runs.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (realLineCallBack != null) {
                                    realLineCallBack.onRealLine(realLineCount);
                                }
                            }
                        });
                    }
                }
            } else {
                if (noEnd && lastUnFoldWidth > 0 && lastUnFoldWidth != getMeasuredWidth()) {
                    setMeasuredDimension(lastUnFoldWidth, layout.getHeight() + getPaddingTop() + getPaddingBottom());
                }
            }
        } else {
            // Expanded: the width is kept for later collapsed passes.
            lastUnFoldWidth = getMeasuredWidth();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilds once per change; without this guard, each setText from resetText would
        // invalidate and run resetText again on every draw.
        if (!mHasDrawn) {
            resetText();
        }
        super.onDraw(canvas);

        mHasDrawn = true;
        mIsInner = false;
    }


    public String getFoldText() {
        return mFoldText;
    }

    /**
     * These setters only invalidate; mHasDrawn stays set, so a new value shows once the next
     * setText or toggle clears it.
     */
    public void setFoldText(String mFoldText) {
        this.mFoldText = mFoldText;
        invalidate();
    }

    public String getUnFoldText() {
        return mUnFoldText;
    }

    public void setUnFoldText(String mUnFoldText) {
        this.mUnFoldText = mUnFoldText;
        invalidate();
    }

    public int getFoldLine() {
        return mFoldLine;
    }

    public void setFoldLine(int mFoldLine) {
        this.mFoldLine = mFoldLine;
        invalidate();
    }


    public int getTailColor() {
        return mTailColor;
    }

    public void setTailColor(int mTailColor) {
        this.mTailColor = mTailColor;
        invalidate();
    }

    public boolean isCanFoldAgain() {
        return mCanFoldAgain;
    }

    public String getFullText() {
        return mFullText;
    }

    public void setCanFoldAgain(boolean mCanFoldAgain) {
        this.mCanFoldAgain = mCanFoldAgain;
        invalidate();
    }

    private Layout makeTextLayout(String text) {
        // Uses the measured width minus padding, so the line counts hold from the first measure
        // pass, before layout has given the view a width.
        return new StaticLayout(text, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, mLineSpacingMultiplier, mLineSpacingExtra, true);
    }

    private void resetText() {
        int maxLines = getFoldLine();
        String text;
        Layout layout = makeTextLayout(mFullText);
        int linesCount = layout.getLineCount();
        // Text that fits needs no label and is shown as it is.
        if (linesCount <= maxLines) {
            text = mFullText;
            setText(text);
            return;
        } else {
            // Three styles: noEnd gives plain cut text, mHaveIcon adds an arrow icon over the
            // label's last character, and otherwise there is a clickable text label; when expanded
            // without mCanFoldAgain, all three show the bare full text.
            if (noEnd) {
                SpannableStringBuilder spanText = new SpannableStringBuilder(mFullText);
                if (mIsFold) {
                    if (mCanFoldAgain) {
                        spanText = createUnFoldSpan3(mFullText);
                    }
                } else {
                    spanText = createFoldSpan3(mFullText);
                }
                updateText(spanText);
            } else if (mHaveIcon) {
                SpannableStringBuilder spanText = new SpannableStringBuilder(mFullText);
                if (mIsFold) {
                    if (mCanFoldAgain) {
                        spanText = createUnFoldSpan2(mFullText);
                    }
                } else {
                    spanText = createFoldSpan2(mFullText);
                }
                updateText(spanText);
            } else {
                SpannableString spanText = new SpannableString(mFullText);
                if (mIsFold) {
                    if (mCanFoldAgain) {
                        spanText = createUnFoldSpan(mFullText);
                    }
                } else {
                    spanText = createFoldSpan(mFullText);
                }
                updateText(spanText);
                setMovementMethod(LinkMovementMethod.getInstance());
            }
            // LinkMovementMethod routes taps to the ClickableSpan; it is set for every style that
            // needed a cut, noEnd included, though noEnd has no span.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void updateText(CharSequence spanText) {
        // Must come before setText so the override leaves mFullText untouched.
        mIsInner = true;
        setText(spanText);
    }

    private ClickableSpan clickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            mIsFold = !mIsFold;
            mHasDrawn = false;
            invalidate(); // 触发重绘

            if (foldTextClick != null) {
                foldTextClick.onFoldTextClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding without calling super skips ClickableSpan's default link colour and
            // underline, so the label is only tinted mTailColor.
            ds.setColor(mTailColor);
        }
    };

    /**
     * @param fullText
     * @return 展开后的文本
     */
    private SpannableString createUnFoldSpan(String fullText) {
        String wholeText = fullText + mFoldText;
        // The span covers exactly the appended label; for 40 characters plus "[收起]" (4) it runs
        // from 40 to 44.
        int startPos = wholeText.length() - mFoldText.length();
        int endPos = wholeText.length();

        SpannableString spanString = new SpannableString(wholeText);
        spanString.setSpan(clickSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * @param fullText
     * @return 展开后的文本
     */
    private SpannableStringBuilder createUnFoldSpan2(String fullText) {
        return new SpannableStringBuilder(fullText);
    }

    /**
     * @param fullText
     * @return 展开后的文本
     */
    private SpannableStringBuilder createUnFoldSpan3(String fullText) {
        return new SpannableStringBuilder(fullText);
    }

    /**
     * @param fullText
     * @return 收缩后的文本
     */
    private SpannableString createFoldSpan(String fullText) {
        long startTime = System.currentTimeMillis();

        String subText = tailorText(fullText);
        // The label is the tail of the cut text, so its span starts mUnFoldText.length() before
        // the end.
        int startIndex = subText.length() - mUnFoldText.length();
        int endIndex = subText.length();
        SpannableString spanString = new SpannableString(subText);
        spanString.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * @param fullText
     * @return 收缩后的文本
     */
    private SpannableStringBuilder createFoldSpan2(String fullText) {
        long startTime = System.currentTimeMillis();

        String subText = tailorText(fullText);
        int startIndex = subText.length() - mUnFoldText.length();
        int endIndex = subText.length();
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        spanString.append(subText);

        if (mContext != null) {
            // The icon covers only the label's final character and is drawn in its place, while
            // the click span still covers the whole label.
            spanString.setSpan(new MyImageSpan(mContext,R.drawable.arrow_right_game_synopsis), endIndex-1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spanString.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * @param fullText
     * @return 收缩后的文本
     */
    private SpannableStringBuilder createFoldSpan3(String fullText) {
        long startTime = System.currentTimeMillis();

        SpannableStringBuilder spanString = new SpannableStringBuilder();
        // Cut text with ellipsis and label, but no span.
        String subText = tailorText(fullText);
        spanString.append(subText);


        return spanString;
    }

    private int mCountBinary = 0;

    /**
     * 使用二分法，截取好看文字 start
     * 二分法
     *
     * @param fullText
     * @return
     */
    private String tailorText(String fullText) {
        // Binary search over the cut index: for 100 characters and 2 fold lines it tries 49; if
        // that needs 3 lines, end becomes 48 and it tries 24; if 24 fills less than 2 lines, start
        // becomes 25 and it tries 36, and so on.
        int start = 0, end = fullText.length() - 1;
        int index = (start + end) / 2;
        int result = finPos(fullText, index);
        // Stops on an exact fit or once the range closes.
        while (result != 0 && end > start) {
            if (result > 0) {
                end = index - 1;
            } else if (result < 0) {
                start = index + 1;
            }
            index = (start + end) / 2;
            result = finPos(fullText, index);
        }
        if (result == 0) {
            String newText = fullText.substring(0, index) + mEllipsizeText + mUnFoldText;
            return newText;
        } else {
            // No exact cut was found, so the fallback shortens the text and searches again.
            return tailorTextBackUp(fullText);
        }
    }

    private int mCountBackUp = 0;

    private String tailorTextBackUp(String fullText) {
        // The whole text plus suffix is tried first; it is returned if it fits.
        String fullTailorText = fullText + mEllipsizeText + mUnFoldText;
        Layout layout = makeTextLayout(fullTailorText);
        int lineCount = layout.getLineCount();
        if (lineCount > getFoldLine()) { //超出限定行，再从新开始尝试
            // Capped at the text length because the line may end inside the suffix; one more
            // character is then dropped before searching again on the shorter text.
            int newSize = layout.getLineEnd(getFoldLine() - 1); // 注意索引从0开始
            newSize = newSize > fullText.length() ? fullText.length() : newSize;
            if (newSize <= 1) {
                // Nothing usable remains, so only the ellipsis and label are returned.
                return mEllipsizeText + mUnFoldText;
            } else {
                String newFullText = fullText.substring(0, newSize - 1);
                return tailorText(newFullText);
            }
        } else {
            return fullTailorText;
        }
    }

    /**
     * @param fullText 被截断的文本
     * @param position 新的截断位置
     * @return
     */
    private int finPos(String fullText, int position) {
        String fullTailorText = fullText.substring(0, position) + mEllipsizeText + mUnFoldText;
        Layout layout = makeTextLayout(fullTailorText);
        // The extra "A" tests whether one more character would still fit on the last line.
        Layout layout2 = makeTextLayout(fullTailorText + "A");
        int lineCount = layout.getLineCount();
        int lineCount2 = layout2.getLineCount();
        // 0 means the cut fills exactly the fold lines and one more character would wrap, which is
        // the longest fitting cut; a count equal to the fold lines that still has room returns -1.
        if (lineCount == getFoldLine() && lineCount2 == getFoldLine() + 1) {
            return 0; // 完美位置
        } else if (lineCount > getFoldLine()) {
            return 1;  // 截短
        } else {
            return -1; // 加长
        }
    }

    // 使用二分法，截取好看文字 end

    public boolean ismIsFold() {
        return mIsFold;
    }

    /**
     * 展开与闭合的点击监听接口
     */
    public interface FoldTextClick {
        void onFoldTextClick(View v);
    }

    public interface RealLineCallBack {
        void onRealLine(int realLine);
    }

    public class MyImageSpan extends ImageSpan {
        public MyImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            //绘制出来的图片
            Drawable drawable = getDrawable();
            //修改过后的绘制图片的坐标轴
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Centres the drawable on the middle of the text's ascent and descent: y 100, ascent
            // -30, descent 8 and bounds bottom 20 give (108+70)/2 - 10 = 79.
            int transY = ((y + fmPaint.descent + y + fmPaint.ascent) / 2
                    - drawable.getBounds().bottom / 2); //算出需要改变的图片高度
            // Save and restore keep the translate from shifting later drawing.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

}
