/*
 * Sets item offsets in a grid so the gaps at both outer edges and between columns are all
 * spacingPx. Items in the first row also get top spacing, and every item gets bottom spacing. The
 * column is the adapter position mod spanCount, so each item is treated as taking exactly one
 * span.
 */
package app.bralaro.com.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * GridLayoutManager 均匀间距装饰器
 * 根据列数和间距像素值自动为每个 item 设置 outRect
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacingPx: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        // 公式推导：每列横向间距均匀分配
        outRect.left  = spacingPx - column * spacingPx / spanCount
        // Example with spanCount 3 and spacing 30. Column 0 gets left 30 and right 10, column 1
        // gets left 20 and right 20, and column 2 gets left 10 and right 30. Neighbouring gaps are
        // 10+20 and 20+10, both 30.
        outRect.right = (column + 1) * spacingPx / spanCount

        // 首行顶部间距
        if (position < spanCount) {
            outRect.top = spacingPx
        }
        // 所有项底部间距
        outRect.bottom = spacingPx
    }
}
