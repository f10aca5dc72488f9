/*
 * A vertical wheel that places items at fixed itemHeight spacing and moves them all with one
 * scrollOffsetY; an offset of −index × itemHeight puts that index on the center line. Drags change
 * the offset directly, and a fast release hands it to OverScroller for a fling. computeScroll
 * copies the scroller position back each frame and snaps to the nearest item when a fling ends.
 * setSelectedIndex and snapToNearest report changes through onValueChangedListener; setItems does
 * not.
 */
package app.bralaro.com.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 通用滚轮选择器，支持惯性滚动、点击选中和视觉舒适度优化。
 */
class WheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
    }
    private val scroller = OverScroller(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    private var items: List<String> = emptyList()
    /**
     * This is 0 when item 0 is centered and −(size−1) × itemHeight when the last item is centered.
     * A drag may push it past either bound.
     */
    private var scrollOffsetY = 0
    private var isDragging = false
    /**
     * Only a real fling sets this, so that computeScroll snaps after the fling. Snap and
     * smooth-select animations end without a further snap.
     */
    private var isFlinging = false
    private var lastTouchY = 0f
    private var velocityTracker: VelocityTracker? = null

    var selectedIndex: Int = 0
        private set

    var visibleItemCount = 5
        set(value) {
            // For example, 4 becomes 5.
            field = if (value % 2 == 0) value + 1 else value // 确保为奇数以便于对齐中心
            requestLayout()
        }

    /**
     * Size setters request layout because onMeasure uses itemHeight × visibleItemCount; style
     * setters only redraw.
     */
    var itemHeight: Int = dp(44f)
        set(value) {
            field = value
            scrollOffsetY = -selectedIndex * value
            requestLayout()
        }

    var selectedTextSize: Float = sp(20f)
        set(value) {
            field = value
            invalidate()
        }

    var normalTextSize: Float = sp(15f)
        set(value) {
            field = value
            invalidate()
        }

    var selectedTextColor: Int = Color.parseColor("#1A1A1A")
        set(value) {
            field = value
            invalidate()
        }

    var normalTextColor: Int = Color.parseColor("#999999")
        set(value) {
            field = value
            invalidate()
        }

    /** 是否无限循环 */
    var cyclic: Boolean = false

    var onValueChangedListener: ((index: Int, value: String) -> Unit)? = null

    /**
     * The index is clamped, so an empty list gives 0. Any running animation is stopped, and the
     * listener is not called.
     */
    fun setItems(items: List<String>, index: Int = 0) {
        this.items = items
        selectedIndex = index.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        scrollOffsetY = -selectedIndex * itemHeight
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
        }
        isFlinging = false
        invalidate()
    }

    /**
     * With smooth set, a 280ms scroll starts from the current offset. selectedIndex and the
     * listener still update at once, before the animation ends.
     */
    fun setSelectedIndex(index: Int, smooth: Boolean = false) {
        if (items.isEmpty()) return
        val newIndex = index.coerceIn(0, items.size - 1)
        val targetOffset = -newIndex * itemHeight
        
        if (smooth) {
            scroller.startScroll(0, scrollOffsetY, 0, targetOffset - scrollOffsetY, 280)
            invalidate()
        } else {
            scrollOffsetY = targetOffset
            invalidate()
        }
        
        if (selectedIndex != newIndex) {
            selectedIndex = newIndex
            onValueChangedListener?.invoke(selectedIndex, items[selectedIndex])
        }
    }

    fun getSelectedValue(): String? = items.getOrNull(selectedIndex)

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffsetY = scroller.currY
            invalidate()
        } else if (isFlinging) {
            isFlinging = false
            snapToNearest()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = suggestedMinimumWidth.coerceAtLeast(dp(60f))
        val desiredHeight = itemHeight * visibleItemCount
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty()) return

        val cx = width / 2f
        val cy = height / 2f
        val halfVisible = visibleItemCount / 2
        
        // 优化遍历范围，减少不必要的绘制
        val startIndex = ((-scrollOffsetY - halfVisible * itemHeight) / itemHeight).coerceAtLeast(0)
        val endIndex = ((-scrollOffsetY + halfVisible * itemHeight) / itemHeight + 1).coerceAtMost(items.size - 1)

        for (i in startIndex..endIndex) {
            val itemY = cy + scrollOffsetY + i * itemHeight
            val distanceFromCenter = abs(itemY - cy)
            // ratio is 0 on the center line and 1 at halfVisible items away; one item off with
            // halfVisible 2 gives 0.5.
            val ratio = (distanceFromCenter / (itemHeight * halfVisible)).coerceIn(0f, 1f)
            
            // 字号与颜色随距中心的距离插值过渡
            val currentTextSize = lerp(selectedTextSize, normalTextSize, ratio)
            val currentColor = blendColor(selectedTextColor, normalTextColor, ratio)
            
            // 增加透明度过渡，提升视觉层次
            val alpha = (255 * (1f - ratio * 0.55f)).toInt().coerceIn(110, 255)
            
            paint.textSize = currentTextSize
            paint.color = currentColor
            // Alpha is assigned after color because setting the color also replaces the paint's
            // alpha.
            paint.alpha = alpha
            
            // 微调粗细，靠近中心加粗
            paint.typeface = if (ratio < 0.25f) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            
            // Ascent is negative, so this moves the baseline down to center the glyphs on itemY.
            val baseline = itemY - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(items[i], cx, baseline, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (items.isEmpty()) return false

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)

        when (event.actionMasked) {
            // Returning true claims the gesture so that the later MOVE and UP events arrive here.
            MotionEvent.ACTION_DOWN -> {
                if (!scroller.isFinished) {
                    scroller.forceFinished(true)
                    isFlinging = false
                }
                lastTouchY = event.y
                isDragging = false
                // This keeps an enclosing scrolling parent from intercepting the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // lastTouchY updates only while dragging, so the first drag step carries the whole
                // movement since DOWN, slop included.
                val dy = event.y - lastTouchY
                if (!isDragging && abs(dy) > touchSlop) {
                    isDragging = true
                }
                if (isDragging) {
                    scrollOffsetY += dy.toInt()
                    val maxOffset = 0
                    val minOffset = -(items.size - 1) * itemHeight
                    // 越界时阻尼减半
                    if (scrollOffsetY > maxOffset) {
                        scrollOffsetY = maxOffset + (scrollOffsetY - maxOffset) / 2
                    } else if (scrollOffsetY < minOffset) {
                        scrollOffsetY = minOffset - (minOffset - scrollOffsetY) / 2
                    }
                    lastTouchY += dy.toInt()
                    invalidate()
                }
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val velocityY = velocityTracker?.yVelocity ?: 0f
                    if (abs(velocityY) > minFlingVelocity) {
                        isFlinging = true
                        val fromY = scrollOffsetY
                        // The fling is bounded by the first and last item offsets; computeScroll
                        // snaps once it stops.
                        scroller.fling(
                            0,
                            fromY,
                            0,
                            velocityY.toInt(),
                            0,
                            0,
                            -(items.size - 1) * itemHeight,
                            0,
                        )
                        invalidate()
                    } else {
                        snapToNearest()
                    }
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    // 点击：按点击位置相对中心的偏移选中
                    handleClick(event.y)
                } else {
                    snapToNearest()
                }
                releaseVelocityTracker()
                isDragging = false
            }
        }
        return true
    }

    private fun handleClick(y: Float) {
        val centerY = height / 2f
        val clickOffset = y - centerY
        // For example, with itemHeight 88, a tap 100px below center rounds 1.14 to 1 and selects
        // the next item. Taps within half an item of the center select nothing.
        val stepOffset = (clickOffset / itemHeight).roundToInt()
        if (stepOffset != 0) {
            setSelectedIndex(selectedIndex + stepOffset, true)
        } else {
            snapToNearest()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseVelocityTracker()
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
        }
    }

    private fun snapToNearest() {
        if (items.isEmpty()) return
        // For example, offset −130 with itemHeight 88 gives 1.48. Item 1 is chosen, and the wheel
        // scrolls 42px to −88.
        val rawIndex = -scrollOffsetY.toFloat() / itemHeight
        val nearest = rawIndex.roundToInt().coerceIn(0, items.size - 1)
        val targetOffset = -nearest * itemHeight
        val dy = targetOffset - scrollOffsetY
        if (dy != 0) {
            scroller.startScroll(0, scrollOffsetY, 0, dy, 220)
            invalidate()
        }
        // The listener fires when the snap starts, not when it ends.
        if (selectedIndex != nearest) {
            selectedIndex = nearest
            onValueChangedListener?.invoke(selectedIndex, items[selectedIndex])
        }
    }

    private fun releaseVelocityTracker() {
        // The tracker is recycled on every UP or CANCEL and on detach; the next touch obtains a
        // fresh one.
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun lerp(a: Float, b: Float, t: Float): Float = a + (b - a) * t

    /**
     * Alpha channels are ignored and the result is opaque; onDraw applies its own alpha afterward.
     */
    private fun blendColor(c1: Int, c2: Int, t: Float): Int {
        val r = lerp(Color.red(c1).toFloat(), Color.red(c2).toFloat(), t).toInt()
        val g = lerp(Color.green(c1).toFloat(), Color.green(c2).toFloat(), t).toInt()
        val b = lerp(Color.blue(c1).toFloat(), Color.blue(c2).toFloat(), t).toInt()
        return Color.rgb(r, g, b)
    }

    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
