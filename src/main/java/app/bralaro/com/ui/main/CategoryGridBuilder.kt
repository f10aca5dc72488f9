/*
 * Lays out category tiles in a vertical container as rows of four, each row a horizontal
 * LinearLayout, and pads short rows with blank weighted views; sizes are given in dp and converted
 * through dpToPx.
 */
package app.bralaro.com.ui.main

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bralaro.com.R

object CategoryGridBuilder {

    fun populateCategoryRows(
        container: LinearLayout,
        rowSpacingDp: Int,
        categories: List<ConsultCategory> = TopicRepository.topics,
        tileHeightDp: Int = 72,
        selected: String? = null,
        onClick: (ConsultCategory) -> Unit
    ) {
        // Clearing first lets the same container be rebuilt without stacking old rows under new
        // ones.
        container.removeAllViews()
        val context = container.context
        val inflater = LayoutInflater.from(context)
        val spanCount = 4
        val rowSpacingPx = dpToPx(context, rowSpacingDp)
        val tileHeightPx = dpToPx(context, tileHeightDp)

        categories.chunked(spanCount).forEachIndexed { rowIndex, row ->
            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }

            row.forEach { topic ->
                val tile = inflater.inflate(
                    R.layout.item_consult_category_tile,
                    rowLayout,
                    false
                )
                (tile.layoutParams as LinearLayout.LayoutParams).apply {
                    weight = 1f
                    height = tileHeightPx
                }
                tile.findViewById<ImageView>(
                    R.id.ivConsultCategoryTileIcon
                ).setImageResource(CategoryIconMapper.getIconResId(topic.title))
                tile.findViewById<TextView>(
                    R.id.tvConsultCategoryTileTitle
                ).text = topic.title
                // 选中状态样式
                if (topic.title == selected) {
                    // Only an exact title match is highlighted; a null selection highlights
                    // nothing.
                    tile.setBackgroundResource(R.drawable.bg_consult_category_tile_selected)
                }
                tile.setOnClickListener { onClick(topic) }
                rowLayout.addView(tile)
            }

            // Example: 10 categories give rows of 4, 4 and 2, and the last row gets two spacers of
            // weight 1 so its tiles keep the width they have in full rows.
            repeat(spanCount - row.size) {
                rowLayout.addView(
                    View(context),
                    LinearLayout.LayoutParams(0, 1, 1f)
                )
            }

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Only rows after the first get a margin, so no gap sits above the grid.
                if (rowIndex > 0) topMargin = rowSpacingPx
            }
            container.addView(rowLayout, params)
        }
    }

    /**
     * Truncates the scaled value: at density 2.75, 22 dp is 60.5 and becomes 60 px.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }
}
