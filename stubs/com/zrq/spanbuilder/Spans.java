// Stand-in for SpanBuilder (com.zrq.spanbuilder, not on Maven Central): builds a
// SpannableStringBuilder from text pieces; each style call applies to the latest text(...).
package com.zrq.spanbuilder;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.widget.TextView;

public final class Spans {

    private Spans() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private int start;

        public Builder text(CharSequence piece) {
            start = text.length();
            text.append(piece != null ? piece : "");
            return this;
        }

        public Builder color(int color) {
            return span(new ForegroundColorSpan(color));
        }

        /** Size in sp. */
        public Builder size(int sp) {
            return sizePx((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                    Resources.getSystem().getDisplayMetrics()));
        }

        public Builder sizePx(int px) {
            return span(new AbsoluteSizeSpan(px));
        }

        /** A Typeface style such as Typeface.BOLD. */
        public Builder style(int style) {
            return span(new StyleSpan(style));
        }

        public Builder underLine() {
            return span(new UnderlineSpan());
        }

        /** Makes the latest text clickable inside textView. */
        public Builder click(TextView textView, ClickableSpan clickableSpan) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return span(clickableSpan);
        }

        public SpannableStringBuilder build() {
            return text;
        }

        private Builder span(Object span) {
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
