/*
 * Draws a strike-through line across start until end of the builder, leaving its text and length
 * unchanged, as a four-argument function called per match.
 */
package app.bralaro.com.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import kotlin.text.MatchResult

object MarkdownProcessInlineStyles5 : Function4<SpannableStringBuilder, Int, Int, MatchResult, Unit> {
    override fun invoke(spannable: SpannableStringBuilder, start: Int, end: Int, match: MatchResult) {
        spannable.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
