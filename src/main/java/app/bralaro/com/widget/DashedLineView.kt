/*
 * Draws a single dashed line through the centre of the view, either horizontally or vertically.
 * Its colour, thickness, dash length, gap and direction come from the DashedLineView styleable
 * when the view is inflated from XML, and dp defaults apply otherwise. These values are built into
 * the paint once; afterwards, only the colour can change.
 */
package app.bralaro.com.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.bralaro.com.R

class DashedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private var dashColor: Int = Color.parseColor("#70A9FF")
    /**
     * At density 2.0 the defaults give a stroke 2 px thick, with 6 px dashes and 6 px gaps.
     */
    private var dashThickness: Float = 1f * density
    private var dashLength: Float = 3f * density
    private var dashGap: Float = 3f * density
    private var vertical: Boolean = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        if (attrs != null) {
            // The styleable values are read by index position; any attribute left unset keeps its
            // default.
            context.obtainStyledAttributes(attrs, R.styleable.DashedLineView).apply {
                dashColor = getColor(0, dashColor)
                dashThickness = getDimension(4, dashThickness)
                dashLength = getDimension(2, dashLength)
                dashGap = getDimension(1, dashGap)
                // Direction is vertical only when the integer value is 1; any other value draws
                // horizontally.
                vertical = getInt(3, 0) == 1
                recycle()
            }
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        applyPaint()
    }

    private fun applyPaint() {
        paint.apply {
            style = Paint.Style.STROKE
            color = dashColor
            strokeWidth = dashThickness
            // A phase of 0 starts the line with a full dash at its first end.
            pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap), 0f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (vertical) {
            val x = width / 2f
            // The stroke is centred on this line, so half its thickness falls on either side.
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
        } else {
            val y = height / 2f
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
    }

    /**
     * Updates the paint directly and redraws, since applyPaint runs only during construction.
     */
    fun setDashColor(color: Int) {
        dashColor = color
        paint.color = color
        invalidate()
    }
}
