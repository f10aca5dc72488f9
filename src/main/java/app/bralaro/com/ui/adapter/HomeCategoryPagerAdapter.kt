/*
 * Splits the topic list into pages of eight categories for a horizontal pager, one page per
 * RecyclerView item. Each page is a bare vertical LinearLayout built in code. Filling it with tile
 * rows and click handling is handed to CategoryGridBuilder, with the shared tile height and row
 * spacing. The public height constants let callers size the pager to match one page of two rows.
 */
package app.bralaro.com.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.bralaro.com.ui.main.CategoryGridBuilder
import app.bralaro.com.ui.main.ConsultCategory
import app.bralaro.com.ui.main.TopicRepository

class HomeCategoryPagerAdapter(
    private val ctx: Context,
    private val onCategoryClick: (ConsultCategory) -> Unit
) : RecyclerView.Adapter<HomeCategoryPagerAdapter.PageViewHolder>() {

    companion object {
        private const val PAGE_SIZE = 8
        private const val COLUMNS = 4
        private const val ROWS = 2

        /**
         * 2 rows of 56 dp tiles plus one 14 dp gap give a page height of 126 dp.
         */
        const val TILE_HEIGHT_DP = 56
        const val ROW_SPACING_DP = 14
        const val PAGE_HEIGHT_DP = TILE_HEIGHT_DP * 2 + ROW_SPACING_DP
    }

    /**
     * Built once from TopicRepository.topics, so later changes to that list are not picked up.
     * With 18 topics this gives pages of 8, 8 and 2 categories.
     */
    private val pages: List<List<ConsultCategory>> =
        TopicRepository.topics.chunked(PAGE_SIZE)

    class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val pageView = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return PageViewHolder(pageView)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        CategoryGridBuilder.populateCategoryRows(
            container = holder.itemView as LinearLayout,
            rowSpacingDp = ROW_SPACING_DP,
            categories = pages[position],
            tileHeightDp = TILE_HEIGHT_DP,
            onClick = onCategoryClick
        )
    }
}
