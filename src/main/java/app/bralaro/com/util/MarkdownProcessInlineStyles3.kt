/*
 * Italicises start until end of the builder in place; the text and its length are unchanged, so
 * offsets beyond end stay valid for later spans.
 */
package app.bralaro.com.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import kotlin.text.MatchResult

object MarkdownProcessInlineStyles3 : Function4<SpannableStringBuilder, Int, Int, MatchResult, Unit> {
    override fun invoke(spannable: SpannableStringBuilder, start: Int, end: Int, match: MatchResult) {
        spannable.setSpan(StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
