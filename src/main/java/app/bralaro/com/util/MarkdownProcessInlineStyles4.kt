/*
 * Styles start until end of a builder as inline code by stacking four spans on the same range:
 * background colour, monospace font, text colour and a smaller size. The colours are read from
 * resources through the held Context on each call, and the text itself is left unchanged.
 */
package app.bralaro.com.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import androidx.core.content.ContextCompat
import app.bralaro.com.R
import kotlin.text.MatchResult

class MarkdownProcessInlineStyles4(private val context: Context) : Function4<SpannableStringBuilder, Int, Int, MatchResult, Unit> {
    override fun invoke(spannable: SpannableStringBuilder, start: Int, end: Int, match: MatchResult) {
        spannable.setSpan(
            BackgroundColorSpan(ContextCompat.getColor(context, R.color.inline_code_bg)),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            TypefaceSpan("monospace"),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.code_text_color)),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Scales text to 0.92 of its surrounding size, so 16sp text becomes about 14.7sp.
        spannable.setSpan(
            RelativeSizeSpan(0.92f),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
