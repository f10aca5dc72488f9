/*
 * A RecyclerView that decides, for each gesture, whether its parent may take over touches. On down
 * it blocks parent interception. Once the finger moves past the touch slop, it releases the
 * gesture to the parent if the movement is mostly vertical. RecyclerView's own intercept logic
 * still runs and its result is returned.
 */
package app.bralaro.com.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 水平 RecyclerView。
 *
 * 水平滑动时阻止父容器拦截触摸事件；
 * 垂直滑动让父容器正常接收。
 */
class HorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                // Parent interception is blocked from the first touch, so the parent cannot claim
                // the gesture before its direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - downX)
                val dy = abs(e.y - downY)
                if (dx > touchSlop || dy > touchSlop) {
                    // With dx 40 and dy 10, the parent stays blocked. With dx 10 and dy 40, the
                    // parent may intercept its vertical scroll. Equal movement counts as
                    // horizontal.
                    parent?.requestDisallowInterceptTouchEvent(dx >= dy)
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
