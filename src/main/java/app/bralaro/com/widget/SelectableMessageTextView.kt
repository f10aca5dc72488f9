/*
 * A text view that shows no platform action mode and can run its own selection over the text.
 * Until enterCustomSelectionAt is called, touches go to the base text view and its selection
 * changes are passed on. enterCustomSelectionAt selects the paragraph under a screen point and
 * keeps start and end offsets in fields. While that selection is active the view paints
 * translucent highlights behind the glyphs and handles over them, and a handle can be dragged to
 * move either end. Both paths report through notifySelectionChanged, which sends a bounding
 * rectangle and the selected string, or two nulls. clearCustomSelection turns the custom selection
 * off.
 */
package app.bralaro.com.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.util.AttributeSet
import android.view.ActionMode
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs
import kotlin.math.min

class SelectableMessageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Translucent fill; onDraw paints it before the text, so glyphs stay readable on top of it.
     */
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(45, 31, 101, 244)
        style = Paint.Style.FILL
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(31, 101, 244)
        style = Paint.Style.FILL
    }
    private val handleLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(31, 101, 244)
        strokeWidth = dp(2).toFloat()
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Receives the union rectangle in view-local pixels with the selected string, or (null, null)
     * when nothing non-blank is selected.
     */
    var onSelectionChanged: ((rect: RectF?, text: String?) -> Unit)? = null
    var onSelectionDragStateChanged: ((dragging: Boolean) -> Unit)? = null

    /**
     * Switches touch handling, drawing and base-selection reporting between the two modes; -1
     * offsets mean no custom range, otherwise start < end is kept.
     */
    private var customSelectionActive = false
    private var customSelectionStart = -1
    private var customSelectionEnd = -1
    private var activeHandle: SelectionHandle? = null
    private val handleRadius = dp(8).toFloat()
    /**
     * A touch grabs a handle only within 28dp of its anchor, measured by distanceTo.
     */
    private val handleTouchRadius = dp(28).toFloat()
    private val selectionCornerRadius = dp(2).toFloat()

    /**
     * Returning null means no floating toolbar or context menu appears for any selection.
     */
    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? = null

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? = null

    /**
     * While the custom selection is active, every event is consumed. Blocking parent interception
     * keeps a scrolling container from taking over a handle drag.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!customSelectionActive) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                // A down far from both handles leaves activeHandle null, so the following moves
                // are swallowed and change nothing.
                activeHandle = nearestHandle(event.x, event.y)
                if (activeHandle != null) notifySelectionDragState(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val handle = activeHandle ?: return true
                parent?.requestDisallowInterceptTouchEvent(true)
                // Event coordinates are already view-local, so the screen conversion in
                // offsetForScreenPoint is not needed here.
                updateHandle(handle, offsetForLocalPoint(event.x, event.y))
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasDragging = activeHandle != null
                activeHandle = null
                parent?.requestDisallowInterceptTouchEvent(false)
                if (wasDragging) notifySelectionDragState(false)
                return true
            }
        }
        return true
    }

    /**
     * Highlights go under super.onDraw so the text covers them; handles go after so they sit on
     * top.
     */
    override fun onDraw(canvas: Canvas) {
        if (customSelectionActive) drawSelectionHighlights(canvas)
        super.onDraw(canvas)
        if (customSelectionActive) drawSelectionHandles(canvas)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // In custom mode setCustomSelection and updateHandle report changes themselves, so base
        // callbacks are ignored here.
        if (customSelectionActive) return
        val text = text
        if (text == null) {
            onSelectionChanged?.invoke(null, null)
            return
        }
        if (selStart < 0 || selEnd < 0 || selStart == selEnd) {
            onSelectionChanged?.invoke(null, null)
            return
        }
        // Orders reversed selections: selStart 9 and selEnd 3 are reported as the range 3 to 9.
        notifySelectionChanged(
            selStart.coerceAtMost(selEnd).coerceIn(0, text.length),
            selStart.coerceAtLeast(selEnd).coerceIn(0, text.length),
        )
    }

    fun clearCustomSelection() {
        customSelectionActive = false
        customSelectionStart = -1
        customSelectionEnd = -1
        activeHandle = null
        invalidate()
        onSelectionChanged?.invoke(null, null)
    }

    /**
     * x and y are screen coordinates. Empty text, or a range that setCustomSelection rejects,
     * leaves the current state unchanged.
     */
    fun enterCustomSelectionAt(x: Float, y: Float) {
        val text = text ?: return
        if (text.isEmpty()) return
        val offset = offsetForScreenPoint(x, y)
        val range = paragraphRangeForOffset(text, offset) ?: return
        setCustomSelection(range.first, range.second)
    }

    /**
     * Unions the per-line rectangles, so a selection over two lines gives one box from the
     * leftmost edge and first line top to the rightmost edge and last line bottom. Returns null
     * when no line yields a positive-area rectangle.
     */
    fun selectionRectForRange(start: Int, end: Int): RectF? {
        val lineRects = selectionRectsForRange(start, end)
        if (lineRects.isEmpty()) return null
        return RectF(lineRects.first()).apply {
            for (index in 1 until lineRects.size) {
                union(lineRects[index])
            }
        }
    }

    fun clearSelectionListener() {
        onSelectionChanged = null
        onSelectionDragStateChanged = null
    }

    /**
     * Clamps start into 0..length and end into start..length, then drops empty ranges. For
     * example, -5 to 200 on a 50-character text becomes 0 to 50.
     */
    private fun setCustomSelection(start: Int, end: Int) {
        val text = text ?: return
        val max = text.length
        val safeStart = start.coerceIn(0, max)
        val safeEnd = end.coerceIn(safeStart, max)
        if (safeEnd <= safeStart) return
        customSelectionActive = true
        customSelectionStart = safeStart
        customSelectionEnd = safeEnd
        invalidate()
        notifySelectionChanged(customSelectionStart, customSelectionEnd)
    }

    private fun offsetForScreenPoint(x: Float, y: Float): Int {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return offsetForLocalPoint(x - location[0], y - location[1])
    }

    /**
     * Moves from view to layout coordinates by removing total padding and adding scroll. Clamping
     * y to the layout height makes touches above or below the text snap to the first or last line.
     */
    private fun offsetForLocalPoint(x: Float, y: Float): Int {
        val layout = layout ?: return 0
        val text = text ?: return 0
        if (text.isEmpty()) return 0
        val textX = (x - totalPaddingLeft + scrollX).coerceAtLeast(0f)
        val textY = (y - totalPaddingTop + scrollY).coerceIn(0f, layout.height.toFloat().coerceAtLeast(0f))
        val line = layout.getLineForVertical(textY.toInt())
        return layout.getOffsetForHorizontal(line, textX).coerceIn(0, text.length)
    }

    /**
     * Keeps at least one character selected and stops the handles from crossing. With start 4 and
     * end 10, dragging START to offset 12 gives start 9.
     */
    private fun updateHandle(handle: SelectionHandle, offset: Int) {
        if (customSelectionStart < 0 || customSelectionEnd < 0) return
        val text = text ?: return
        val max = text.length
        when (handle) {
            SelectionHandle.START -> customSelectionStart = offset.coerceIn(0, (customSelectionEnd - 1).coerceAtLeast(0))
            SelectionHandle.END -> customSelectionEnd = offset.coerceIn((customSelectionStart + 1).coerceAtMost(max), max)
        }
        invalidate()
        notifySelectionChanged(customSelectionStart, customSelectionEnd)
    }

    /**
     * Out-of-range or whitespace-only ranges are reported as two nulls, so the listener only ever
     * gets non-blank text.
     */
    private fun notifySelectionChanged(start: Int, end: Int) {
        val text = text ?: return
        if (start < 0 || end <= start || end > text.length) {
            onSelectionChanged?.invoke(null, null)
            return
        }
        val selectedText = text.subSequence(start, end).toString()
        if (selectedText.isBlank()) {
            onSelectionChanged?.invoke(null, null)
        } else {
            onSelectionChanged?.invoke(selectionRectForRange(start, end), selectedText)
        }
    }

    private fun notifySelectionDragState(dragging: Boolean) {
        onSelectionDragStateChanged?.invoke(dragging)
    }

    /**
     * With both anchors missing, both distances are MAX_VALUE and no handle is chosen. Ties go to
     * START.
     */
    private fun nearestHandle(x: Float, y: Float): SelectionHandle? {
        val startPoint = handlePointForOffset(customSelectionStart, start = true)
        val endPoint = handlePointForOffset(customSelectionEnd, start = false)
        val startDistance = startPoint?.let { distanceTo(it, x, y) } ?: Float.MAX_VALUE
        val endDistance = endPoint?.let { distanceTo(it, x, y) } ?: Float.MAX_VALUE
        if (min(startDistance, endDistance) > handleTouchRadius) return null
        return if (startDistance <= endDistance) SelectionHandle.START else SelectionHandle.END
    }

    /**
     * Uses the larger axis difference, which gives a square hit area instead of a circle.
     */
    private fun distanceTo(point: PointF, x: Float, y: Float): Float {
        return maxOf(abs(point.x - x), abs(point.y - y))
    }

    /**
     * The x is the caret position at the offset. The start anchor sits at its line's top and the
     * end anchor at its line's bottom.
     */
    private fun handlePointForOffset(offset: Int, start: Boolean): PointF? {
        val layout = layout ?: return null
        val text = text ?: return null
        if (offset < 0 || text.isEmpty()) return null
        val safeOffset = offset.coerceIn(0, text.length)
        val x = totalPaddingLeft + layout.getPrimaryHorizontal(safeOffset) - scrollX
        // The offset may equal text.length, so the line lookup is clamped to the last character.
        // The end handle takes the line of the character just before its offset.
        val line = layout.getLineForOffset((if (start) safeOffset else safeOffset - 1).coerceAtMost(text.length - 1).coerceAtLeast(0))
        val y = (if (start) layout.getLineTop(line) else layout.getLineBottom(line)).toFloat() + totalPaddingTop - scrollY
        return PointF(x, y)
    }

    /**
     * Full-width band of the line holding the offset, with the offset clamped to the last
     * character index.
     */
    private fun lineBoundsForOffset(offset: Int): RectF? {
        val layout = layout ?: return null
        val text = text ?: return null
        if (offset < 0 || text.isEmpty()) return null
        val line = layout.getLineForOffset(offset.coerceIn(0, text.length - 1))
        return RectF(
            0f,
            layout.getLineTop(line).toFloat() + totalPaddingTop - scrollY,
            width.toFloat(),
            layout.getLineBottom(line).toFloat() + totalPaddingTop - scrollY,
        )
    }

    /**
     * Scans back from the character before the offset to the previous newline and forward to the
     * next one. In "ab\ncd", offset 4 gives lookback 3, start stays 3 and end reaches 5, so "cd"
     * is chosen. Offset 2 points at the newline, yet the lookback still picks "ab" as (0, 2).
     */
    private fun paragraphRangeForOffset(text: CharSequence, offset: Int): Pair<Int, Int>? {
        if (text.isEmpty()) return null
        val safeOffset = offset.coerceIn(0, text.length)
        val lookback = (safeOffset - 1).coerceAtLeast(0)
        var start = lookback
        while (start > 0 && text[start - 1] != '\n') start--
        var end = safeOffset
        while (end < text.length && text[end] != '\n') end++
        // Empty paragraph: fall back to the first non-empty paragraph of the text
        if (start == end) {
            start = 0
            // Leading newlines are skipped. If the text is all newlines, start equals end equals
            // length, and setCustomSelection discards that range.
            while (start < text.length && text[start] == '\n') start++
            end = start
            while (end < text.length && text[end] != '\n') end++
        }
        return start to end
    }

    /**
     * Builds one rectangle per layout line the range touches, offset into view coordinates.
     */
    private fun selectionRectsForRange(start: Int, end: Int): List<RectF> {
        val layout = layout ?: return emptyList()
        val text = text ?: return emptyList()
        if (start < 0 || end <= start || text.isEmpty()) return emptyList()
        val safeStart = start.coerceIn(0, text.length)
        val safeEnd = end.coerceIn(safeStart, text.length)
        if (safeEnd <= safeStart) return emptyList()
        val startLine = layout.getLineForOffset(safeStart)
        // The end offset is exclusive, so the last line comes from safeEnd - 1. A range ending
        // right at a line break then adds no empty line after it.
        val endLine = layout.getLineForOffset((safeEnd - 1).coerceAtLeast(0))
        val rects = mutableListOf<RectF>()
        for (line in startLine..endLine) {
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)
            val segmentStart = safeStart.coerceAtLeast(lineStart)
            val segmentEnd = safeEnd.coerceAtMost(lineEnd)
            if (segmentEnd <= segmentStart) continue
            // Lines after the first start at the line's left edge, and lines before the last run
            // to its right edge. minOf and maxOf keep the rectangle ordered when the caret x
            // decreases, as in right-to-left text.
            val leftValue = if (segmentStart <= lineStart && line > startLine) layout.getLineLeft(line) else layout.getPrimaryHorizontal(segmentStart)
            val rightValue = if (segmentEnd >= lineEnd && line < endLine) layout.getLineRight(line) else layout.getPrimaryHorizontal(segmentEnd)
            val rect = RectF(
                minOf(leftValue, rightValue) + totalPaddingLeft - scrollX,
                layout.getLineTop(line).toFloat() + totalPaddingTop - scrollY,
                maxOf(leftValue, rightValue) + totalPaddingLeft - scrollX,
                layout.getLineBottom(line).toFloat() + totalPaddingTop - scrollY,
            )
            // Zero-width segments, such as one holding only a line break, are skipped.
            if (rect.width() > 0f && rect.height() > 0f) rects += rect
        }
        return rects
    }

    private fun drawSelectionHighlights(canvas: Canvas) {
        val start = customSelectionStart
        val end = customSelectionEnd
        if (start < 0 || end <= start) return
        selectionRectsForRange(start, end).forEach { rect ->
            canvas.drawRoundRect(rect, selectionCornerRadius, selectionCornerRadius, selectionPaint)
        }
    }

    /**
     * Each handle is a bar across its line with a dot, at the top for the start and the bottom for
     * the end. If any anchor or line band is missing, neither handle is drawn.
     */
    private fun drawSelectionHandles(canvas: Canvas) {
        val startHandle = handlePointForOffset(customSelectionStart, start = true) ?: return
        val endHandle = handlePointForOffset(customSelectionEnd, start = false) ?: return
        val startLine = lineBoundsForOffset(customSelectionStart) ?: return
        // The end bar uses the line of the last selected character, matching how
        // handlePointForOffset places the end anchor.
        val endLine = lineBoundsForOffset((customSelectionEnd - 1).coerceAtLeast(customSelectionStart)) ?: return
        canvas.drawLine(startHandle.x, startLine.top, startHandle.x, startLine.bottom, handleLinePaint)
        canvas.drawCircle(startHandle.x, startLine.top, handleRadius, handlePaint)
        canvas.drawLine(endHandle.x, endLine.top, endHandle.x, endLine.bottom, handleLinePaint)
        canvas.drawCircle(endHandle.x, endLine.bottom, handleRadius, handlePaint)
    }

    /**
     * Rounds to the nearest pixel: 8dp at density 2.75 gives 22 + 0.5, which truncates to 22.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * A small local point type, used here instead of android.graphics.PointF.
     */
    data class PointF(val x: Float, val y: Float)

    enum class SelectionHandle {
        START,
        END,
    }
}
