/*
 * Draws a rounded thumb at the right edge of an overlay View and lets it be dragged to jump
 * through a RecyclerView. The scroll listener registered by attachTo sizes and places the thumb
 * from the list's scroll range, extent and offset, and fades it in while the list drags or
 * settles. On idle, a runnable fades it out after 1.5 s. A touch on the thumb sets dragging, which
 * pauses listener updates and lets moveThumbTo scroll the list by item position instead. A
 * thumbHeight of 0 means no thumb, and drawing and touch handling both return early on it.
 */
package app.bralaro.com.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * RecyclerView 快速滚动条。默认完全透明，仅列表滚动时浮现滑块，停止后 1.5s 自动隐藏。
 * 可按住滑块直接拖动跳转。
 */
class RecyclerViewFastScroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private fun dp(v: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics,
    )

    private val thumbWidth  = dp(20f)   // 滑块宽
    private val thumbMinHeight = dp(56f)   // 滑块最小高度（防滑块过小无法点击）
    private val thumbMarginEnd = dp(6f)
    /**
     * Widens the grab area to the left and vertically, but not to the right, since isOnThumb only
     * checks the left bound on x.
     */
    private val hitSlop     = dp(16f)    // 触摸命中加大范围（方便按住滑块）
    private val strokeW     = dp(2.5f)

    // 滑块描边（带阴影）
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeW
        color = Color.WHITE
        setShadowLayer(dp(2f), 0f, dp(0.5f), Color.parseColor("#73000000"))
    }
    // 按下时内部填充
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#4DFFFFFF")
    }
    private val thumbRect = RectF()

    private var recyclerView: RecyclerView? = null
    private var thumbHeight = 0f
    private var thumbTop = 0f
    private var dragging = false

    /**
     * Posted only through scheduleHide, which removes any pending copy first, so at most one
     * fade-out is queued.
     */
    private val hideRunnable = Runnable {
        animate().alpha(0f).setDuration(250).start()
    }

    private fun isListVisible(): Boolean {
        val list = recyclerView
        return list != null && list.visibility == View.VISIBLE
    }

    /** 触摸点是否落在滑块区域内（按加大后的命中区域判定） */
    private fun isOnThumb(x: Float, y: Float): Boolean {
        val right = width - thumbMarginEnd
        val thumbLeft = right - thumbWidth
        if (x < thumbLeft - hitSlop) return false
        val cy = thumbTop + thumbHeight / 2f
        return kotlin.math.abs(y - cy) <= thumbHeight / 2f + hitSlop
    }

    /** 手指在 y 位置时把滑块中心对齐到该位置并滚动列表 */
    private fun moveThumbTo(fingerY: Float) {
        val h = height
        if (h == 0 || thumbHeight <= 0f) return
        // Example: with height 1000 and thumbHeight 100, a finger at y=30 is clamped to 50, giving
        // thumbTop 0. A finger at 500 gives thumbTop 450, ratio 450/900=0.5, and with 101 items
        // the target is 50.
        val maxTop = h.toFloat() - thumbHeight
        thumbTop = (fingerY.coerceIn(thumbHeight / 2f, h - thumbHeight / 2f) - thumbHeight / 2f)
        invalidate()
        val list = recyclerView ?: return
        val total = list.adapter?.itemCount ?: 0
        if (total <= 0) return
        val ratio = (thumbTop / maxTop).coerceIn(0f, 1f)
        val target = (ratio * (total - 1)).roundToInt().coerceIn(0, total - 1)
        (list.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(target, 0) ?: list.scrollToPosition(target)
    }

    private fun scheduleHide() {
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 1500)
    }

    init {
        alpha = 0f   // 默认不可见
        setLayerType(LAYER_TYPE_SOFTWARE, null)   // 阴影硬件加速兼容
    }

    fun attachTo(recycler: RecyclerView) {
        // Unregisters from any previous list so that only the newest list drives the thumb.
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = recycler
        recycler.addOnScrollListener(scrollListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Remove then add keeps a single registration even when attachTo already added the
        // listener before attach.
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideRunnable)
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    /** 显示滑块（淡入），若已显示则不重复触发动画 */
    private fun showThumb() {
        if (!isListVisible() || thumbHeight <= 0f) return
        // Cancelling stops a running fade-out, so a thumb that is half faded comes back to full
        // opacity.
        animate().cancel()
        if (alpha < 1f) animate().alpha(1f).setDuration(120).start()
    }

    private fun updateThumbBounds() {
        val list = recyclerView ?: return
        val h = height
        if (h == 0) return
        val range = list.computeVerticalScrollRange()
        val ext   = list.computeVerticalScrollExtent()
        // Content that fits without scrolling gets no thumb.
        if (range <= ext) { thumbHeight = 0f; invalidate(); return }
        val off = list.computeVerticalScrollOffset()
        // Example: h=1000, ext=500, range=5000 gives 100 px, raised to thumbMinHeight if smaller.
        // With off=2250, thumbTop is 900*2250/4500=450, so the top edge spans 0 to h-th.
        val th = (h.toFloat() * ext / range).coerceAtLeast(thumbMinHeight)
        thumbHeight = th
        thumbTop = (h.toFloat() - th) * off / (range - ext).toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!isListVisible() || thumbHeight <= 0f) return
        val right = width - thumbMarginEnd
        val left  = right - thumbWidth
        val d     = thumbWidth
        val inset = strokeW / 2f   // 描边内缩半个线宽，避免被裁切
        thumbRect.set(left + inset, thumbTop + inset, left + d - inset, thumbTop + thumbHeight - inset)

        val cornerR = (thumbWidth - strokeW) / 2f
        // 按下时先填充再描边
        if (dragging) canvas.drawRoundRect(thumbRect, cornerR, cornerR, fillPaint)
        canvas.drawRoundRect(thumbRect, cornerR, cornerR, strokePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isListVisible() || thumbHeight <= 0f) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 按命中区域（滑块）判定，允许按住滑块框直接拖动；
                // 非滑块区域不拦截，由列表自行处理点击
                if (alpha <= 0f || !isOnThumb(event.x, event.y)) return false
                dragging = true
                // Keeps the parent from taking over the gesture once the thumb is held.
                parent?.requestDisallowInterceptTouchEvent(true)
                removeCallbacks(hideRunnable)
                showThumb()
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return false
                moveThumbTo(event.y)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) return false
                dragging = false
                parent?.requestDisallowInterceptTouchEvent(false)
                // Re-syncs the thumb from the list's real scroll offset after the position jump.
                updateThumbBounds()
                scheduleHide()
                invalidate()
                return true
            }
        }
        return false
    }

    // 仅列表处于滚动/拖动时浮现，停滚（IDLE）后延时隐藏
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            // While the finger drags the thumb, list scroll events are ignored so they do not move
            // the thumb away from the finger.
            if (dragging) return
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    updateThumbBounds()
                    showThumb()
                    removeCallbacks(hideRunnable)
                }
                RecyclerView.SCROLL_STATE_IDLE -> scheduleHide()
            }
        }
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            if (!dragging) updateThumbBounds()
        }
    }
}
