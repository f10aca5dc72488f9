/*
 * Bolds the characters from start up to, but not including, end in a SpannableStringBuilder,
 * shaped as a four-argument function so a caller can run it once per regex match.
 */
package app.bralaro.com.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import kotlin.text.MatchResult

object MarkdownProcessInlineStyles1 : Function4<SpannableStringBuilder, Int, Int, MatchResult, Unit> {
    override fun invoke(spannable: SpannableStringBuilder, start: Int, end: Int, match: MatchResult) {
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
