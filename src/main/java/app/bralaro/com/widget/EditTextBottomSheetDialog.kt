/*
 * Shows a bottom-sheet dialog with one text field, built from a Config that a Builder fills and
 * hands over as the same instance. The constructor inflates the layout, applies the Config to the
 * views and wires the text watcher, Save, Close, IME action, cancel and dismiss listeners. show()
 * resets the closing flag and shows the dialog; the show listener then slides the sheet up and
 * fades the dim in. Every close path goes through dismissWithAnimation, which slides the sheet
 * down and only then dismisses and runs its callback. The callbacks and cancelable are read from
 * the shared Config when each event fires.
 */
package app.bralaro.com.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import app.bralaro.com.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 精致版输入框 BottomSheet Dialog（配置类 + Builder 模式）
 *
 * 特性：
 * 1. 底部滑出弹窗
 * 2. 支持最大长度 + 字数统计
 * 3. 支持为空抖动提示
 * 4. 点击遮罩平滑关闭
 * 5. 防手势误判
 *
 * 使用示例：
 *
 * EditTextBottomSheetDialog.Builder(context)
 *     .setTitle("修改用户名")
 *     .setHint("请输入用户名")
 *     .setDefaultText("旧名称")
 *     .setMaxLength(16)
 *     .setOnConfirmListener { newName ->
 *          // 使用 newName
 *     }
 *     .setOnCancelListener { /* 取消回调 */ }
 *     .show()
 */
class EditTextBottomSheetDialog private constructor(
    private val context: Context,
    builder: Builder
) {
    private val dialog: BottomSheetDialog
    private val editText: EditText
    /**
     * Shared by the Close, outside-tap, back-press and Save paths so that one close request blocks
     * the others until show() runs again.
     */
    private var isDismissing = false
    private val config = builder.config

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_edit_username, null)

        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle?.text = config.title

        editText = view.findViewById(R.id.etUsername)
        editText.hint = config.hint
        editText.setText(config.defaultText)
        // Puts the cursor after the default text; for example, "旧名称" puts it at index 3.
        editText.setSelection(editText.text.length)
        editText.inputType = config.inputType
        editText.imeOptions = config.imeOptions

        // A maxLength of zero or less adds no length filter, so the input is unbounded. Assigning
        // filters replaces the whole filter array.
        if (config.maxLength > 0) {
            editText.filters = arrayOf(InputFilter.LengthFilter(config.maxLength))
        }

        val btnSave = view.findViewById<Button>(R.id.btnSave)
        btnSave.text = config.positiveButtonText
        // Save starts enabled only when the trimmed text has content; a default of "  " leaves it
        // disabled.
        btnSave.isEnabled = editText.text.toString().trim().isNotEmpty()

        val tvCount = view.findViewById<TextView>(R.id.tvCount)
        if (config.maxLength > 0) {
            tvCount.visibility = View.VISIBLE
        } else {
            // INVISIBLE still keeps the counter's space in the layout, so the layout does not
            // shift when there is no limit.
            tvCount.visibility = View.INVISIBLE
        }

        // The counter shows the raw length and the button uses the trimmed text. For example, "ab
        // " with maxLength 16 shows "3/16".
        fun updateState() {
            val len = editText.text?.length ?: 0
            if (config.maxLength > 0) {
                tvCount.text = "$len/${config.maxLength}"
            }
            btnSave.isEnabled = editText.text.toString().trim().isNotEmpty()
        }
        // Runs once now so the counter matches the default text before any edit.
        updateState()

        editText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateState()
            }
        })

        dialog = BottomSheetDialog(context, R.style.dialog_input).apply {
            setContentView(view)
            // Outside taps do not cancel the dialog through the framework; the touch_outside
            // listener in setupOnShowListener handles them with the close animation instead.
            setCanceledOnTouchOutside(false)
        }

        // Turns off the window animation so the custom slide and dim fade are the only motion.
        dialog.window?.setWindowAnimations(0)
        setupOnShowListener(dialog)

        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismissWithAnimation { config.onCancel?.invoke() }
        }

        btnSave.setOnClickListener {
            val newName = editText.text.toString().trim()

            // With shakeWhenEmpty off, empty input is not blocked; onConfirm receives "" and the
            // dialog closes.
            if (newName.isEmpty() && config.shakeWhenEmpty) {
                shakeView(editText)
                return@setOnClickListener
            }

            hideKeyboard()
            config.onConfirm?.invoke(newName)
            dismissWithAnimation()
        }

        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == (config.imeOptions and EditorInfo.IME_MASK_ACTION)) {
                btnSave.performClick()
                true
            } else {
                false
            }
        }

        // Hides the keyboard on every dismissal, including ones that skip the animated path.
        dialog.setOnDismissListener { hideKeyboard() }

        dialog.setOnCancelListener {
            // Runs onCancel only when the dialog is cancelable and no close is already running.
            if (config.cancelable && !isDismissing) {
                dismissWithAnimation { config.onCancel?.invoke() }
            }
        }
    }

    private fun setupOnShowListener(dialog: BottomSheetDialog) {
        dialog.setOnShowListener {
            // If the window or sheet view is missing, no entrance animation or outside-tap
            // handling is set up.
            val window = dialog.window ?: return@setOnShowListener
            val bottomSheet =
                dialog.findViewById<View>(app.bralaro.com.R.id.design_bottom_sheet)
                    ?: return@setOnShowListener

            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.apply {
                // Dragging is off so a swipe cannot close the sheet without the animation and
                // callback.
                isDraggable = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }

            // Keeps the theme's dim when it is positive and falls back to 0.5 otherwise; a dim of
            // 0 becomes 0.5.
            val originalDim = window.attributes.dimAmount.takeIf { it > 0f } ?: 0.5f
            // Clears the dim first so the fade starts from no dim.
            window.attributes = window.attributes.apply { dimAmount = 0f }

            // Hides the sheet until the posted block has moved it below the screen, so it does not
            // flash in place.
            bottomSheet.alpha = 0f

            // Posting waits for layout so height is measured; translationY equal to the height
            // puts the sheet just below its final spot.
            bottomSheet.post {
                bottomSheet.translationY = bottomSheet.height.toFloat()
                bottomSheet.alpha = 1f

                // Fades the dim from 0 up to originalDim over the same 240 ms as the slide.
                ValueAnimator.ofFloat(0f, originalDim).apply {
                    duration = 240L
                    interpolator = DecelerateInterpolator()
                    addUpdateListener { anim ->
                        window.attributes = window.attributes.apply {
                            dimAmount = anim.animatedValue as Float
                        }
                    }
                    start()
                }

                bottomSheet.animate()
                    .translationY(0f)
                    .setDuration(240)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }

            // Looks up touch_outside under the content root so an outside tap can use the animated
            // close.
            val rootView = window
                .findViewById<ViewGroup>(android.R.id.content)
                ?.getChildAt(0) as? ViewGroup

            rootView?.findViewById<View>(R.id.touch_outside)?.setOnClickListener {
                if (config.cancelable && !isDismissing) {
                    dismissWithAnimation { config.onCancel?.invoke() }
                }
            }
        }
    }

    private fun dismissWithAnimation(onDismissed: (() -> Unit)? = null) {
        // isDismissing is reset by show(), so each showing runs one close; later requests are
        // ignored.
        if (isDismissing) return
        isDismissing = true

        // Hides the keyboard first so it does not linger over the sliding sheet.
        hideKeyboard()

        val window = dialog.window
        val bottomSheet =
            dialog.findViewById<View>(app.bralaro.com.R.id.design_bottom_sheet)

        // 无法执行动画时直接关闭
        if (window == null || bottomSheet == null) {
            // On this path, the callback runs before dismiss(), while the animated path runs it
            // after.
            onDismissed?.invoke()
            dialog.dismiss()
            return
        }

        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Stops dragging while the exit animation runs.
        behavior.isDraggable = false

        window.setWindowAnimations(0)

        // Fades from the current dim, whatever value it has reached, down to 0 over 220 ms.
        ValueAnimator.ofFloat(window.attributes.dimAmount, 0f).apply {
            duration = 220L
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                window.attributes = window.attributes.apply {
                    dimAmount = anim.animatedValue as Float
                }
            }
            start()
        }

        // Slides the sheet down by its full height with acceleration. dismiss() runs only after
        // the animation ends.
        bottomSheet.animate()
            .translationY(bottomSheet.height.toFloat())
            .setDuration(220)
            .setInterpolator(AccelerateInterpolator(1.3f))
            .withEndAction {
                dialog.dismiss()
                onDismissed?.invoke()
            }
            .start()
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun shakeView(view: View) {
        // Scales the offsets by density; at density 3 the first swing is -24 px to 24 px.
        val density = context.resources.displayMetrics.density

        ObjectAnimator.ofFloat(
            view,
            "translationX",
            0f, -8 * density, 8 * density,
            -6 * density, 6 * density,
            -3 * density, 3 * density, 0f
        ).apply {
            // Eight keyframes over 380 ms end at 0, so the field returns to its original place.
            duration = 380L
            start()
        }
    }

    /** 外部主动关闭 Dialog */
    fun dismiss() {
        dismissWithAnimation()
    }

    /** 显示 Dialog */
    fun show() {
        // Clearing the flag lets a dialog that was closed before be closed again after it is shown
        // again.
        isDismissing = false
        dialog.setCancelable(config.cancelable)
        dialog.show()

        if (config.autoFocus) {
            // Focus is requested before the posted call so the keyboard has a focused field to
            // attach to.
            editText.requestFocus()
            // Posting lets the shown window settle before the keyboard is requested.
            editText.post {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * 配置类（data class）
     */
    data class Config constructor(
        var title: String = "",
        var hint: String = "",
        var defaultText: String = "",
        var positiveButtonText: String = "保存",
        var inputType: Int = InputType.TYPE_CLASS_TEXT,
        var maxLength: Int = 0,
        var cancelable: Boolean = true,
        var shakeWhenEmpty: Boolean = true,
        var autoFocus: Boolean = true,
        var imeOptions: Int = EditorInfo.IME_ACTION_DONE,
        var onConfirm: ((String) -> Unit)? = null,
        var onCancel: (() -> Unit)? = null
    )

    /** Builder，负责构建 Config，并提供 show() 快捷方法 */
    class Builder constructor(private val context: Context,) {
        /**
         * The dialog keeps this same instance, so setters called after construction change the
         * callbacks and cancelable it reads later.
         */
        val config = Config()

        fun setTitle(title: String) = apply { config.title = title }

        fun setHint(hint: String) = apply { config.hint = hint }

        fun setDefaultText(text: String) = apply { config.defaultText = text }

        fun setPositiveButtonText(text: String) = apply {
            config.positiveButtonText = text
        }

        fun setInputType(inputType: Int) = apply {
            config.inputType = inputType
        }

        fun setImeOptions(imeOptions: Int) = apply {
            config.imeOptions = imeOptions
        }

        fun setAutoFocus(autoFocus: Boolean) = apply { config.autoFocus = autoFocus }

        fun setMaxLength(maxLength: Int) = apply {
            config.maxLength = maxLength
        }

        fun setCancelable(cancelable: Boolean) = apply {
            config.cancelable = cancelable
        }

        fun setShakeWhenEmpty(shake: Boolean) = apply {
            config.shakeWhenEmpty = shake
        }

        fun setOnConfirmListener(listener: (String) -> Unit) = apply {
            config.onConfirm = listener
        }

        fun setOnCancelListener(listener: () -> Unit) = apply {
            config.onCancel = listener
        }

        /**
         * 快捷方法：立即构建并显示，返回 Dialog 实例以便外部控制或后续显示
         */
        fun show(): EditTextBottomSheetDialog {
            // Each call builds a new dialog with freshly inflated views from the current Config.
            val dialog = EditTextBottomSheetDialog(context, this)
            dialog.show()
            return dialog
        }
    }
}
