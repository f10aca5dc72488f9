/*
 * Slides the second child left over the first with a ViewDragHelper to reveal it.
 * onInterceptTouchEvent takes clearly horizontal gestures away from the children, and onTouchEvent
 * feeds them to the helper. The helper callback clamps the content and snaps it open or shut on
 * release, and computeScroll steps the settle animation and records the open state. Both children
 * are bound in onFinishInflate, and onLayout puts the stored offset back after each layout pass.
 */
package app.bralaro.com.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * 左滑显隐容器。第一个子 View 是操作区，第二个子 View 是被拖动的内容卡片。
 *
 * - 松手时高速向左或左移超过操作区一半宽度则打开，否则收回；也可通过 [close] 收回。
 * - 通过 [swipeEnabled] 可禁用左滑，禁用时立即收起。
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 当前是否处于打开状态（完全露出操作区）。 */
    var isOpened: Boolean = false
        private set

    /** 是否允许左滑。true（默认）= 可左滑；false = 禁用左滑并立即收起。 */
    var swipeEnabled: Boolean = true
        set(value) {
            field = value
            // Disabling snaps the content home without animation, so a half-open card is not left
            // offset while touches are ignored.
            if (!value) close(animated = false)
        }

    /** 打开/关闭状态变更回调。 */
    var onSwipeStateChanged: ((opened: Boolean) -> Unit)? = null

    private lateinit var menuView: View
    private lateinit var contentView: View
    /**
     * Set from the menu child in onLayout; it is 0 before the first layout, which clamps the
     * content to left 0.
     */
    private var menuWidth: Int = 0
    private var downX: Float = 0F
    private var downY: Float = 0F
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private val dragger: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return swipeEnabled && child === contentView
        }

        // A non-zero range lets the helper treat horizontal movement past its slop as a drag of
        // the content.
        override fun getViewHorizontalDragRange(child: View): Int = menuWidth

        // With menuWidth 200, a drag to -250 stays at -200 and a drag to 30 stays at 0.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(-menuWidth, 0)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = 0

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // With menuWidth 200 and a slow release at left -120, 120 > 100 opens; at -80 it
            // closes.
            val shouldOpen = when {
                xvel < -800F -> true // 高速向左 → 打开
                xvel > 800F -> false // 高速向右 → 关闭
                else -> -releasedChild.left > menuWidth / 2 // 按位置判定
            }
            smoothTo(if (shouldOpen) -menuWidth else 0)
        }
    })

    private fun smoothTo(targetLeft: Int) {
        if (dragger.smoothSlideViewTo(contentView, targetLeft, contentView.top)) {
            postInvalidateOnAnimation()
        }
    }

    /** 主动关闭（恢复初始） */
    fun close(animated: Boolean = true) {
        if (animated) {
            smoothTo(0)
        } else {
            dragger.abort()
            contentView.offsetLeftAndRight(-contentView.left)
            isOpened = false
            invalidate()
        }
    }

    override fun computeScroll() {
        if (dragger.continueSettling(true)) {
            postInvalidateOnAnimation()
        } else {
            // Once nothing is settling, any non-zero offset counts as opened; close(animated =
            // false) sets isOpened itself, so that path does not invoke the callback.
            val opened = contentView.left != 0
            if (opened != isOpened) {
                isOpened = opened
                onSwipeStateChanged?.invoke(opened)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        require(childCount == 2) { "SwipeRevealLayout 必须恰好两个子 View：操作区在前、内容卡片在后" }
        menuView = getChildAt(0)
        contentView = getChildAt(1)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // 仅在横向意图明显时拦截
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)
                if (dx > touchSlop && dx > dy) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        // Also reached on DOWN, so the helper records the pointer it may later capture.
        return dragger.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnabled) return super.onTouchEvent(event)
        dragger.processTouchEvent(event)
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        menuWidth = menuView.width
        // 重新布局时根据当前开合状态对齐位置
        val target = if (isOpened) -menuWidth else 0
        // super.onLayout places the content at 0, so without this an open card would jump shut on
        // relayout.
        contentView.layout(target, contentView.top, target + contentView.width, contentView.bottom)
    }
}
