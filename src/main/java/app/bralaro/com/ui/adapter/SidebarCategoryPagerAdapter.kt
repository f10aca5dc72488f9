/*
 * Shows the category codes from SidebarCategory.FILTER_ORDER as horizontally paged grids of chips,
 * 4 columns by 2 rows per page, with one code highlighted as selected. The codes are split into
 * pages once, at construction, and each bind rebuilds that page's rows from scratch. Tapping an
 * unselected chip sets selectedCode, which rebinds every page so the highlight moves, and then
 * passes the code to onCategoryClick.
 */
package app.bralaro.com.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bralaro.com.R
import app.bralaro.com.data.model.SidebarCategory

/**
 * 侧边栏分类，水平整屏分页。读 SidebarCategory.FILTER_ORDER 动态生成页
 */
class SidebarCategoryPagerAdapter(
    private val ctx: Context,
    private val onCategoryClick: (Int) -> Unit
) : RecyclerView.Adapter<SidebarCategoryPagerAdapter.PageViewHolder>() {

    companion object {
        private const val COLUMNS = 4        // 每行 4 个
        private const val ROWS = 2           // 每页 2 行
        /**
         * Eight codes per page; e.g. 19 codes chunk into pages of 8, 8 and 3.
         */
        private const val PAGE_SIZE = COLUMNS * ROWS
    }

    /** 从 SidebarCategory.FILTER_ORDER 派生 */
    private val pages: List<List<Int>> = SidebarCategory.FILTER_ORDER.chunked(PAGE_SIZE)

    /**
     * Equal values are skipped so that reselecting does not rebuild all pages; the initial 0
     * highlights a chip only if some code equals 0.
     */
    var selectedCode: Int = 0
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    /**
     * Converts dp to pixels, rounding to nearest; e.g. 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.
     */
    private fun dp(v: Int): Int = (v * ctx.resources.displayMetrics.density + 0.5f).toInt()

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val page = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // Uses the parent's measured width so each page spans exactly one screen width; before
            // layout that width is 0, so MATCH_PARENT is used instead.
            layoutParams = RecyclerView.LayoutParams(
                if (parent.width > 0) parent.width else ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setPadding(dp(12), 0, dp(12), 0)
        }
        return PageViewHolder(page)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val page = holder.itemView as LinearLayout
        // Chips are recreated on every bind, so views from a recycled page must be cleared first.
        page.removeAllViews()
        val codes = pages[position]
        val rows = codes.chunked(COLUMNS)
        rows.forEachIndexed { rowIdx, rowCodes ->
            val row = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
            rowCodes.forEachIndexed { i, code ->
                val tv = createChip(code)
                // Zero width with weight 1 splits the row evenly across the columns, and only
                // cells after the first get a 10 dp left gap.
                row.addView(tv, LinearLayout.LayoutParams(0, dp(28), 1f).apply {
                    setMargins(if (i == 0) 0 else dp(10), 0, 0, 0)
                })
            }
            // Pads a short last row with empty weighted views so its chips keep the width of chips
            // in full rows; e.g. 3 codes get 1 spacer.
            repeat(COLUMNS - rowCodes.size) {
                row.addView(View(ctx), LinearLayout.LayoutParams(0, dp(28), 1f).apply {
                    setMargins(dp(10), 0, 0, 0)
                })
            }
            page.addView(row, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, if (rowIdx == 0) 0 else dp(8), 0, 0) })
        }
    }

    private fun createChip(code: Int): TextView {
        val selected = code == selectedCode
        return TextView(ctx).apply {
            val label = SidebarCategory.filterName(code)
            // Labels longer than four characters are cut to their first four followed by an
            // ellipsis.
            text = if (label.length > 4) label.take(4) + "…" else label
            textSize = 14f
            maxLines = 1
            gravity = Gravity.CENTER
            includeFontPadding = false
            setBackgroundResource(
                if (selected) R.drawable.bg_sidebar_chip_selected else R.drawable.bg_sidebar_chip_normal
            )
            setTextColor(ctx.resources.getColor(
                if (selected) R.color.white else R.color.color_72767E
            ))
            typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            setOnClickListener {
                // Taps on the already selected chip are ignored, so onCategoryClick fires only
                // when the selection changes.
                if (code == selectedCode) return@setOnClickListener
                selectedCode = code
                onCategoryClick(code)
            }
        }
    }

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
