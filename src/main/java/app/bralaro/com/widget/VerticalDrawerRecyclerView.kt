/*
 * A RecyclerView that, once a gesture is clearly vertical, asks its ancestors to stop intercepting
 * so a horizontally swiping parent does not take it; the interception decision itself is left to
 * RecyclerView.
 */
package app.bralaro.com.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class VerticalDrawerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var downX = 0F
    private var downY = 0F
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                // 纵向滑动明显时阻止父容器拦截
                val dx = abs(e.x - downX)
                val dy = abs(e.y - downY)
                // With touchSlop 8, a move of dx 10 and dy 30 locks the gesture here; the
                // framework clears the request on the next DOWN.
                if (dy > dx && dy > touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
