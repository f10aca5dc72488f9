/*
 * Turns a matched range into link text. It builds a new builder from capture group 1, then colours
 * it, underlines it and makes it clickable before swapping it in for start until end.
 */
package app.bralaro.com.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import app.bralaro.com.R
import kotlin.text.MatchResult

class MarkdownProcessInlineStyles6(private val context: Context) : Function4<SpannableStringBuilder, Int, Int, MatchResult, Unit> {
    override fun invoke(spannable: SpannableStringBuilder, start: Int, end: Int, match: MatchResult) {
        // Needs a pattern with at least two capture groups, or this indexing throws.
        val linkText = match.groupValues[1]
        val linkUrl = match.groupValues[2]
        
        val linkSpan = SpannableStringBuilder(linkText)
        linkSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.link_color)),
            0, linkSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        linkSpan.setSpan(
            UnderlineSpan(),
            0, linkSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        linkSpan.setSpan(
            LinkClickSpan(),
            0, linkSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // The builder's length changes by linkText.length minus (end - start). For example, a
        // 12-character match with 4-character text shrinks it by 8, so any offsets past end that
        // were worked out before this call no longer line up.
        spannable.replace(start, end, linkSpan)
    }
}
