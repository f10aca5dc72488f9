/*
 * Sets the spacing around each chat row: a vertical gap above and below and a horizontal gap at
 * the sides, all given in dp and converted to pixels. The first row has no top gap, and the last
 * row gets double the bottom gap.
 */
package app.bralaro.com.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatItemDecoration(
    private val verticalSpaceHeight: Int = 16,
    private val horizontalSpaceHeight: Int = 8
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed or not yet bound have no adapter position and keep whatever offsets
        // they already had.
        if (position == RecyclerView.NO_POSITION) return

        val totalItemCount = state.itemCount

        // 默认间距
        outRect.top = verticalSpaceHeight.dpToPx(view.context)
        outRect.bottom = verticalSpaceHeight.dpToPx(view.context)
        outRect.left = horizontalSpaceHeight.dpToPx(view.context)
        outRect.right = horizontalSpaceHeight.dpToPx(view.context)

        // 第一条消息的顶部间距设为0
        if (position == 0) {
            outRect.top = 0
        }

        // 最后一条消息的底部间距更大
        if (position == totalItemCount - 1) {
            outRect.bottom = (verticalSpaceHeight * 2).dpToPx(view.context)
        }
    }

    private fun Int.dpToPx(context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // At density 2.0, 16 dp gives 32 px, and the last row's 32 dp bottom gap gives 64 px.
        return (this * scale).toInt()
    }
}
