/*
 * Builds a SpannableStringBuilder one segment at a time. Spans.of starts a SpanBuilder with a
 * first text, and the style setters record options in fields. applySpans appends the pending text,
 * attaches a span for each option that is set, then resets those options, so a style covers only
 * the segment it was set for. setText, build and applyTo each call applySpans first, so the
 * pending segment is committed before the next text is taken or the result is returned.
 */
package app.bralaro.com.util;

import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * 用于分段构建带样式的 SpannableStringBuilder
 */

public class Spans {

    public static SpanBuilder of(@NonNull CharSequence text) {
        return new SpanBuilder(text);
    }

    public static class SpanBuilder {
        /**
         * Sentinel meaning no color is set. It is declared before the color fields so that their
         * initializers read its value. A color equal to 0x12000000 is therefore treated as unset
         * and adds no span.
         */
        public int defaultColor = 0x12000000;
        public CharSequence text;
        /**
         * Flags used by most spans, reset to SPAN_EXCLUSIVE_EXCLUSIVE after each segment.
         */
        public int spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

        /* 前景色 */
        @ColorInt
        public int foregroundColor = defaultColor;
        /* 背景色 */
        @ColorInt
        public int backgroundColor = defaultColor;
        /* 左边距 */
        public boolean hasLeadingMargin;
        /**
         * Indents in pixels for the first line and for the following lines, read only when
         * hasLeadingMargin is true.
         */
        public int leadingMarginFirstLine;
        public int leadingMarginRest;
        /* 引用块颜色 */
        @ColorInt
        public int quoteColor = defaultColor;
        /* 无序列表 */
        public boolean hasBullet;
        /**
         * Gap width and color for BulletSpan, read only when hasBullet is true.
         */
        public int bulletGapWidth;
        public int bulletColor;
        /* 相对字体大小 */
        public float relativeSize = -1.0f;
        /* 水平缩放 */
        public float scaleX = -1.0f;
        /* 删除线 */
        public boolean strikethrough;
        /* 下划线 */
        public boolean underline;
        /* 上角标 */
        public boolean superscript;
        /* 下角标 */
        public boolean subscript;
        /* 加粗 */
        public boolean bold;
        /* 斜体 */
        public boolean italic;
        /* 加粗且斜体 */
        public boolean boldItalic;
        /* 字体 */
        public String typeface;
        /* 对齐方式 */
        public Layout.Alignment alignment;
        /* 点击 */
        public ClickableSpan clickableSpan;
        /* 链接 */
        public String url;
        /* 模糊渲染 */
        public boolean blurEnabled;
        /**
         * Radius and style for the BlurMaskFilter, read only when blurEnabled is true.
         */
        public float blurRadius;
        public BlurMaskFilter.Blur blurStyle;
        /* 构建结果 */
        public SpannableStringBuilder builder;

        /**
         * 应用当前文本的样式后，设置下一段文本
         */
        public SpanBuilder setText(@NonNull CharSequence text) {
            // The old text and its options are committed before the text is replaced, so setters
            // called before setText style the previous segment.
            applySpans();
            this.text = text;
            return this;
        }

        /* 应用样式并返回构建结果 */
        public SpannableStringBuilder build() {
            // Returns the builder instance held in the field, not a copy.
            applySpans();
            return builder;
        }

        /**
         * 应用样式并设置到 TextView
         */
        public void applyTo(TextView textView) {
            applySpans();
            // A null TextView is skipped, but the pending text is still committed to builder
            // first.
            if (textView != null) {
                textView.setText(builder);
            }
        }

        /**
         * 设置加粗
         */
        public SpanBuilder setBold() {
            // Like the other setters it returns this, so calls chain:
            // of("a").setBold().setText("b").build() bolds only "a".
            bold = true;
            return this;
        }

        /**
         * 设置前景色
         */
        public SpanBuilder setForegroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            return this;
        }

        /**
         * 设置相对字体大小
         */
        public SpanBuilder setRelativeSize(float proportion) {
            this.relativeSize = proportion;
            return this;
        }

        /**
         * 将当前文本追加到构建结果，并为其应用已设置的样式
         */
        public final void applySpans() {
            // start and end bracket only the text just appended, so spans never reach earlier
            // segments. Example: with "Hi" already built, appending "there" gives start 2 and end
            // 7.
            int start = builder.length();
            builder.append(text);
            int end = builder.length();

            // Each option is checked against its unset value, applied, then reset to that value.
            if (foregroundColor != defaultColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = defaultColor;
            }
            if (backgroundColor != defaultColor) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = defaultColor;
            }
            if (hasLeadingMargin) {
                builder.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirstLine, leadingMarginRest), start, end,
                        spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != defaultColor) {
                // QuoteSpan, and BulletSpan below, are set with flag 0 instead of spanFlags.
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }
            if (hasBullet) {
                builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }
            // -1.0f marks relative size as unset, so a proportion of exactly -1.0 adds no span.
            if (relativeSize != -1.0f) {
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1.0f;
            }
            if (scaleX != -1.0f) {
                builder.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1.0f;
            }
            if (strikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikethrough = false;
            }
            if (underline) {
                builder.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underline = false;
            }
            if (superscript) {
                builder.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                superscript = false;
            }
            if (subscript) {
                builder.setSpan(new SubscriptSpan(), start, end, spanFlags);
                subscript = false;
            }
            // bold, italic and boldItalic each add their own StyleSpan, so setting more than one
            // stacks several spans on the same range.
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }
            if (italic) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }
            if (boldItalic) {
                builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }
            if (typeface != null) {
                builder.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
                typeface = null;
            }
            if (alignment != null) {
                builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }
            // The caller's ClickableSpan object is attached directly and the field is cleared, so
            // the next segment does not reuse it.
            if (clickableSpan != null) {
                builder.setSpan(clickableSpan, start, end, spanFlags);
                clickableSpan = null;
            }
            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            if (blurEnabled) {
                builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                blurEnabled = false;
            }

            // Restores the default flags so that a changed spanFlags affects only this segment.
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            // 其他属性只对当前文本有效

        }

        /**
         * Repeats the field defaults and creates the empty builder that every segment appends to;
         * text becomes the first pending segment.
         */
        public SpanBuilder(@NonNull CharSequence text) {
            this.text = text;
            this.spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = defaultColor;
            this.backgroundColor = defaultColor;
            this.quoteColor = defaultColor;
            this.relativeSize = -1.0f;
            this.scaleX = -1.0f;
            this.builder = new SpannableStringBuilder();
        }
    }
}
