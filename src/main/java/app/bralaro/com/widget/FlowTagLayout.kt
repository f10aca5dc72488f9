/*
 * Places children left to right and starts a new row when the next child, margins included, would
 * go past the content width. onMeasure and onLayout apply the same wrap rule, so the measured size
 * matches where children are finally put. Each row is as tall as its tallest child, and GONE
 * children take no space. The LayoutParams overrides make every child carry MarginLayoutParams,
 * which both passes cast to.
 */
package app.bralaro.com.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowTagLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val selfW = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var totalH = paddingTop + paddingBottom
        var maxChildLineH = 0   // 当前行最大 child 高度
        var maxLineW = 0        // 单行最大 child 累加宽（不含容器左右 padding）
        var curLineW = 0        // 当前行累加宽

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue

            // Passing 0 as used width and height means each child is measured as if it had the
            // whole padded area to itself, not only what is left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val cw = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val ch = child.measuredHeight + lp.topMargin + lp.bottomMargin

            // A row only wraps if it already holds a child, so a child wider than selfW gets a row
            // of its own instead of leaving an empty row above it. Example with selfW 300 and
            // three children 120 wide: the third gives 240 + 120 = 360 > 300, so it wraps, with
            // maxLineW 240 and the new row at 120.
            if (curLineW + cw > selfW && curLineW > 0) {
                // 换行
                totalH += maxChildLineH
                maxLineW = maxOf(maxLineW, curLineW)
                curLineW = cw
                maxChildLineH = ch
            } else {
                curLineW += cw
                maxChildLineH = maxOf(maxChildLineH, ch)
            }
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        maxLineW = maxOf(maxLineW, curLineW)
        totalH += maxChildLineH

        // 关键：measured width = 实际内容宽 + 左右 padding，让父容器正确处理 wrap_content
        val measuredW = maxLineW + paddingLeft + paddingRight

        // resolveSize uses the spec size for EXACTLY, caps at it for AT_MOST, and keeps the
        // content size for UNSPECIFIED.
        setMeasuredDimension(
            resolveSize(measuredW, widthMeasureSpec),
            resolveSize(totalH, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val contentW = (r - l) - paddingLeft - paddingRight
        var curX = paddingLeft
        var curY = paddingTop
        var maxLineH = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue

            val lp = child.layoutParams as MarginLayoutParams
            val cw = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val ch = child.measuredHeight + lp.topMargin + lp.bottomMargin

            // This is the same test as in onMeasure, with the row width taken as curX minus
            // paddingLeft. curX > paddingLeft means the row already has a child.
            if (curX - paddingLeft + cw > contentW && curX > paddingLeft) {
                // 换行
                curX = paddingLeft
                curY += maxLineH
                maxLineH = 0
            }

            // Margins shift the child inside its slot, while curX moves on by the full slot width
            // cw.
            val left = curX + lp.leftMargin
            val top  = curY + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)

            curX += cw
            maxLineH = maxOf(maxLineH, ch)
        }
    }

    // ── LayoutParams ──────────────────────────────────────────────────────────

    override fun generateDefaultLayoutParams() =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet) =
        MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams) = MarginLayoutParams(p)

    /**
     * Returning false makes ViewGroup convert a child's params through generateLayoutParams(p)
     * when the child is added, so the MarginLayoutParams casts hold.
     */
    override fun checkLayoutParams(p: LayoutParams) = p is MarginLayoutParams
}
