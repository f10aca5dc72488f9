/*
 * Draws a centered row of rounded vertical bars whose heights combine a fixed per-bar profile, a
 * travelling sine wave and a smoothed volume level. setVoiceVolume and setVoiceVolumeNormalized
 * only store targetLevel. onDraw eases currentLevel toward it and reads the wall clock for the
 * wave phase. A ValueAnimator runs only while the view is shown, acting as a per-frame invalidate
 * tick that the attach and visibility callbacks start and stop.
 */
package app.bralaro.com.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.sin

/**
 * 麦克风实时波形可视化控件。
 *
 * - 用音量驱动波柱高度，并随时间相位流动；
 * - 渐变：录音中"浅蓝→蓝"，取消态"红→粉红→粉"；
 * - 提供 [setVoiceVolume] / [setVoiceVolumeNormalized] 更新音量。
 */
class VoiceWaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    // 波柱高度分布：中间高、两端低、略带不规则，更像真实语音波形
    private val barHeightsDp = intArrayOf(
        4, 6, 8, 10, 14, 10, 16, 14, 18, 26,
        20, 28, 20, 26, 24, 30, 20, 30, 34, 38,
        30, 24, 26, 18, 22, 30, 20, 14, 20, 30,
        20, 26, 22, 20, 14, 8, 12, 10, 8, 6, 4,
    )
    private val barWidthDp = 2.0f
    private val barGapDp = 2.0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 渲染相关
    private var currentLevel = 0f
    @Volatile
    private var targetLevel = 0f
    /**
     * This is the wall-clock origin of the wave phase, reset whenever a new animator starts.
     */
    private var startTimeMs = 0L
    private var isCanceling = false

    // 动画控制
    private var animator: ValueAnimator? = null

    /**
     * For example, 18 gives 0.4, while 90 or a negative value clamps to 1 or 0. Nothing is
     * invalidated here; the running animator picks the change up on its next frame.
     */
    fun setVoiceVolume(volume: Int) {
        // 音量范围为 0~VOLUME_REF，归一化后更新波柱高度
        val normalized = (volume.toFloat() / VOLUME_REF).coerceIn(0f, 1f)
        this.targetLevel = normalized
    }

    fun setVoiceVolumeNormalized(volume: Float) {
        this.targetLevel = volume.coerceIn(0f, 1f)
    }

    /**
     * Clearing both levels drops the bars straight to their resting height instead of easing down.
     */
    fun resetVolume() {
        this.targetLevel = 0f
        this.currentLevel = 0f
        invalidate()
    }

    fun setCanceling(canceling: Boolean) {
        if (isCanceling == canceling) return
        isCanceling = canceling
        invalidate()
    }

    /**
     * The animated value is never read; the infinite loop only calls invalidate each frame. The
     * guard stops a second animator from being created while one is running.
     */
    private fun startAnimation() {
        if (animator?.isRunning == true) return
        startTimeMs = System.currentTimeMillis()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                invalidate()
            }
            start()
        }
    }

    private fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    /**
     * isShown is true only when this view and all its ancestors are visible and it is attached, so
     * every callback below reaches the same start-or-stop decision.
     */
    private fun syncAnimationState() {
        if (isShown) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        syncAnimationState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        syncAnimationState()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        syncAnimationState()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width
        val h = height
        if (w == 0 || h == 0) return

        val gap = resources.displayMetrics.density
        val barWidthPx = barWidthDp * gap
        val barGapPx = barGapDp * gap
        val count = barHeightsDp.size.toFloat()
        // The row width leaves out the trailing gap. For example, with 41 bars, 2dp width and gap,
        // and density 2, the width is 41 × 8 − 4 = 324px; startX then centers it.
        val totalBarWidth = count * (barWidthPx + barGapPx) - barGapPx
        val startX = (w - totalBarWidth) / 2f
        val centerY = h / 2f

        // 渐变：录音"浅蓝→蓝"；取消态"红→粉红→粉"
        val colors = if (isCanceling) {
            intArrayOf(0xFFFF5858.toInt(), 0xFFFF588A.toInt(), 0xFFFFA0D2.toInt())
        } else {
            intArrayOf(0xFF99C5FF.toInt(), 0xFF1E66F4.toInt())
        }
        // The gradient is rebuilt every frame so it spans the current width and follows the
        // canceling state.
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)

        // 平滑过渡到目标振幅，消除闪烁
        currentLevel += (targetLevel - currentLevel) * LEVEL_SMOOTH
        // 叠加基础高度，确保语音开始瞬间即有明显波形
        val displayLevel = AMP_MIN + currentLevel * (1f - AMP_MIN)

        // 波形随时间相位前移，制造流动感（停顿时也不静止）
        val timeSec = (System.currentTimeMillis() - startTimeMs) / 1000f
        // currentLevel above moves 25% of the remaining distance per frame, so toward a target of
        // 1 it goes 0 → 0.25 → 0.4375. displayLevel maps it into 0.30..1.0. The phase advances 6
        // radians per second.
        val phase = timeSec * WAVE_SPEED

        var x = startX
        barHeightsDp.forEachIndexed { index, heightDp ->
            val baseLevelDp = heightDp.toFloat() * gap
            // 相位起伏部分所占的比例
            val amplitudeGain = 0.65f
            // 基础高度 * 相位起伏系数 * 振幅级别；停顿时也随相位轻微起伏（不静止）
            val dynamicLevel = (sin(phase + index * WAVE_PHASE_STEP) + 1f) * 0.5f * amplitudeGain + WAVE_MIN_FACTOR
            // dynamicLevel stays within 0.35..1.0 because (sin + 1) / 2 lies in 0..1. For example,
            // a 38dp bar at density 2 is 76px. At full level with dynamicLevel 1, h2 is 38px,
            // giving a 76px bar. In silence (0.30 × 0.35), h2 is about 4px.
            val h2 = baseLevelDp * dynamicLevel * displayLevel / 2f

            val top = centerY - h2
            val bottom = centerY + h2
            canvas.drawRoundRect(x, top, x + barWidthPx, bottom, barWidthPx / 2f, barWidthPx / 2f, paint)
            x += barWidthPx + barGapPx
        }
    }

    private companion object {
        // 音量参考上限，用于归一化
        private const val VOLUME_REF = 45f
        // 平滑系数（0~1）：越大跟手越紧、越小越柔和
        private const val LEVEL_SMOOTH = 0.25f
        // 波柱随相位起伏时的最小高度系数
        private const val WAVE_MIN_FACTOR = 0.35f
        // 基础高度：语音开始瞬间即有明显波形
        private const val AMP_MIN = 0.30f
        // 相位流动速度（越大越快）
        private const val WAVE_SPEED = 6f
        // 相邻波柱的相位差：控制波形的起伏密度
        private const val WAVE_PHASE_STEP = 0.5f
    }
}
