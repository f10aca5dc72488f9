/*
 * Lists search hits as title and date rows, colouring every case-insensitive match of the current
 * keyword in the title. updateItems replaces the list and keyword together and then redraws every
 * row. Assigning items directly does not notify the view. Dates are reparsed into a month-day form
 * on each bind, and a click reports the item together with the position it was bound at.
 */
package app.bralaro.com.ui.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.bralaro.com.R
import app.bralaro.com.data.model.HisItem

import java.text.SimpleDateFormat
import java.util.Locale

class SearchResultAdapter(
    var items: List<HisItem> = emptyList()
) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

    /**
     * Nullable, so taps on rows bound before a listener is set do nothing.
     */
    var onItemClickListener: ((HisItem, Int) -> Unit)? = null

    /** 当前搜索关键词，用于标题高亮 */
    private var keyword: String = ""

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
    }

    private fun formatMonthDay(dateStr: String?): String {
        // Null, empty and unparseable dates all show as an empty string.
        if (dateStr.isNullOrEmpty()) return ""
        return try {
            // Input must match the full date-time pattern, including seconds, or the catch returns
            // an empty string.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .parse(dateStr)
                ?.let { SimpleDateFormat("MM月dd日", Locale.getDefault()).format(it) }
                .orEmpty()
        } catch (_: Exception) {
            ""
        }
    }

    /** 忽略大小写，将全部匹配片段用品牌蓝标出 */
    private fun highlightKeyword(tv: TextView, title: String?): CharSequence {
        val full = title.orEmpty()
        val kw = keyword
        // An empty keyword would match at every index, so it returns the plain title unchanged.
        if (kw.isEmpty() || full.isEmpty()) return full
        val sb = SpannableStringBuilder(full)
        // Both strings are lowercased with Locale.ROOT so the comparison does not depend on the
        // device language.
        val lower = full.lowercase(Locale.ROOT)
        val kwLower = kw.lowercase(Locale.ROOT)
        val color = ContextCompat.getColor(tv.context, R.color.brand_blue)
        var from = 0
        while (true) {
            val idx = lower.indexOf(kwLower, from)
            if (idx < 0) break
            sb.setSpan(
                ForegroundColorSpan(color),
                idx,
                idx + kw.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Searching resumes past the previous match, so matches never overlap: "abAB" with
            // keyword "ab" gets spans 0 to 2 and 2 to 4.
            from = idx + kw.length
        }
        return sb
    }

    fun updateItems(newItems: List<HisItem>, keyword: String = "") {
        items = newItems
        // Trimming means a keyword of only spaces becomes empty and disables highlighting.
        this.keyword = keyword.trim()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tvTitle.text = highlightKeyword(holder.tvTitle, item.title)
        holder.tvDate.text = formatMonthDay(item.date)
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item, position)
        }
    }
}
