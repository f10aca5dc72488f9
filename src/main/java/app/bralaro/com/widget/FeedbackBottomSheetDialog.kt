/*
 * Shows a bottom-sheet feedback form with a text field, four toggleable tags and a submit button,
 * and drives its own entry and exit animations instead of using window animations. The Builder
 * fills a Config, then constructs the dialog and shows it. The init block wires views and
 * listeners from that Config. Submitting passes a copy of the selected tags and the trimmed text
 * to onSubmit. The close button, cancel, outside taps, submit and dismiss() all route through
 * dismissWithAnimation, which the isDismissing flag guards.
 */
package app.bralaro.com.widget

import android.animation.ValueAnimator
import android.content.Context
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

class FeedbackBottomSheetDialog private constructor(
    private val context: Context,
    builder: Builder
) {

    private val config: Config = builder.config

    /**
     * Set when the exit starts and never reset, so a second dismiss request is ignored and the
     * cancel and outside-tap listeners cannot start another slide-out.
     */
    private var isDismissing = false
    
    private val dialog = BottomSheetDialog(context, R.style.dialog_input)
    private val editText: EditText
    /**
     * Holds the labels of the currently selected tags, and tagViews maps each label to its view so
     * toggleTag can restyle it.
     */
    private val selectedTags = mutableSetOf<String>()
    private val tagViews = mutableMapOf<String, TextView>()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null)

        view.findViewById<TextView>(R.id.tvTitle)?.text = config.title

        editText = view.findViewById(R.id.etFeedback)
        editText.hint = config.hint
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        editText.imeOptions = EditorInfo.IME_ACTION_DONE

        val btnSubmit = view.findViewById<Button>(R.id.btnSubmit)
        btnSubmit.text = config.positiveButtonText

        dialog.setContentView(view)
        dialog.setCancelable(config.cancelable)
        // Outside taps are handled instead by the touch_outside listener installed on show, so
        // they animate out rather than closing instantly.
        dialog.setCanceledOnTouchOutside(false)
        // Window animations are off because both entry and exit are run by explicit dim and
        // translation animators.
        dialog.window?.setWindowAnimations(0)

        setupOnShowListener(dialog)

        val btnClose = view.findViewById<ImageView>(R.id.btnClose)
        // onCancel runs only after the sheet has finished sliding down.
        btnClose.setOnClickListener { dismissWithAnimation { config.onCancel?.invoke() } }

        // Each label string is both the key in tagViews and the value reported in the submitted
        // tag set.
        setupTag(view, R.id.tagInaccurate, "不准确")
        setupTag(view, R.id.tagNotHelpful, "没有帮助")
        setupTag(view, R.id.tagHardToUnderstand, "看不懂")
        setupTag(view, R.id.tagOther, "其他")

        btnSubmit.setOnClickListener {
            val feedback = editText.text.toString().trim()
            hideKeyboard()
            // toSet passes a copy, so the callback's set stays fixed whatever happens to
            // selectedTags afterwards.
            config.onSubmit?.invoke(selectedTags.toSet(), feedback)
            dismissWithAnimation()
        }

        // Done on the keyboard submits by simulating a tap on the submit button.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnSubmit.performClick()
                true
            } else {
                false
            }
        }

        dialog.setOnDismissListener {
            hideKeyboard()
        }

        dialog.setOnCancelListener {
            // The isDismissing check keeps a cancel that arrives during an exit already in
            // progress from starting a second one.
            if (config.cancelable && !isDismissing) {
                dismissWithAnimation { config.onCancel?.invoke() }
            }
        }
    }

    private fun dismissWithAnimation(onEnd: (() -> Unit)? = null) {
        if (isDismissing) return
        isDismissing = true

        hideKeyboard()

        val window = dialog.window
        val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        // If the window or sheet container cannot be found, the dialog closes without animation;
        // here onEnd runs before dismiss, while the animated path dismisses first.
        if (window == null || sheet == null) {
            onEnd?.invoke()
            dialog.dismiss()
            return
        }

        val behavior = BottomSheetBehavior.from(sheet)
        // Dragging is turned off so a drag cannot fight the slide-out.
        behavior.isDraggable = false
        window.setWindowAnimations(0)

        // Fade the dim out while the sheet slides down
        val startDim = window.attributes.dimAmount
        // Fades the dim from its current value to 0 over 220 ms, matching the slide duration; the
        // attributes must be reassigned to the window for each frame to take effect.
        val dimAnim = ValueAnimator.ofFloat(startDim, 0f).apply {
            duration = 220
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val attrs = window.attributes
                attrs.dimAmount = it.animatedValue as Float
                window.attributes = attrs
            }
        }
        dimAnim.start()

        // Moving down by the sheet's own height puts it just out of view below its resting place.
        sheet.animate()
            .translationY(sheet.height.toFloat())
            .setDuration(220)
            .setInterpolator(AccelerateInterpolator(1.3f))
            .withEndAction {
                dialog.dismiss()
                onEnd?.invoke()
            }
            .start()
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun setupOnShowListener(bottomSheetDialog: BottomSheetDialog) {
        bottomSheetDialog.setOnShowListener {
            val window = bottomSheetDialog.window ?: return@setOnShowListener
            val sheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // A dim of 0 or below falls back to 0.5, so a theme dim of 0.6 animates 0 to 0.6, and
            // a theme dim of 0 animates 0 to 0.5.
            val targetDim = window.attributes.dimAmount.takeIf { it > 0f } ?: 0.5f
            window.attributes = window.attributes.apply { dimAmount = 0f }
            // The sheet stays invisible until the posted block runs after layout, when
            // sheet.height is known and it can be placed one height below before becoming visible.
            sheet.alpha = 0f
            sheet.post {
                sheet.translationY = sheet.height.toFloat()
                sheet.alpha = 1f
                ValueAnimator.ofFloat(0f, targetDim).apply {
                    duration = 240
                    interpolator = DecelerateInterpolator()
                    addUpdateListener {
                        val attrs = window.attributes
                        attrs.dimAmount = it.animatedValue as Float
                        window.attributes = attrs
                    }
                }.start()
                sheet.animate()
                    .translationY(0f)
                    .setDuration(240)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }

            // The touch_outside view in the bottom sheet's container receives taps outside the sheet
            val contentRoot = window
                .findViewById<ViewGroup>(android.R.id.content)
                ?.getChildAt(0)
            // If the hierarchy does not yield a ViewGroup with touch_outside, no outside-tap
            // listener is installed.
            val coordinator = contentRoot as? ViewGroup
            val touchOutsideView = coordinator?.findViewById<View>(R.id.touch_outside)
            touchOutsideView?.setOnClickListener {
                if (config.cancelable && !isDismissing) {
                    dismissWithAnimation { config.onCancel?.invoke() }
                }
            }
        }
    }

    private fun setupTag(view: View, tagId: Int, tagText: String) {
        val tagView = view.findViewById<TextView>(tagId)
        tagViews[tagText] = tagView
        tagView.setOnClickListener { toggleTag(tagText) }
    }

    private fun toggleTag(tagText: String) {
        // An unknown label is ignored; otherwise the tag flips between selected and normal,
        // changing both background and text color.
        val tagView = tagViews[tagText] ?: return
        if (selectedTags.contains(tagText)) {
            selectedTags.remove(tagText)
            tagView.background = context.getDrawable(R.drawable.bg_tag_normal)
            tagView.setTextColor(context.getColor(R.color.text_primary))
        } else {
            selectedTags.add(tagText)
            tagView.background = context.getDrawable(R.drawable.bg_tag_selected)
            tagView.setTextColor(context.getColor(R.color.white))
        }
    }

    /**
     * The public close also goes through the guarded animated exit, so it does nothing once an
     * exit has started.
     */
    fun dismiss() {
        dismissWithAnimation()
    }

    fun show() {
        dialog.show()
        if (config.autoFocus) {
            editText.requestFocus()
            // The keyboard request is posted so it runs after the shown dialog's views are
            // attached.
            editText.post {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * The dialog keeps this same instance from its Builder, so onSubmit, onCancel and cancelable
     * are read when events fire, while title, hint and button text are read only once in init.
     */
    data class Config(
        var title: String = "内容反馈",
        var hint: String = "请详细描述您遇到的问题，帮助我们改进...",
        var positiveButtonText: String = "提交",
        var cancelable: Boolean = true,
        var autoFocus: Boolean = true,
        var onSubmit: ((tags: Set<String>, feedback: String) -> Unit)? = null,
        var onCancel: (() -> Unit)? = null
    )

    class Builder(private val context: Context) {
        val config = Config()

        fun setTitle(title: String) = apply { config.title = title }
        fun setHint(hint: String) = apply { config.hint = hint }
        fun setPositiveButtonText(text: String) = apply { config.positiveButtonText = text }
        fun setCancelable(cancelable: Boolean) = apply { config.cancelable = cancelable }
        fun setAutoFocus(autoFocus: Boolean) = apply { config.autoFocus = autoFocus }
        fun setOnSubmitListener(listener: (tags: Set<String>, feedback: String) -> Unit) = apply { config.onSubmit = listener }
        fun setOnCancelListener(listener: () -> Unit) = apply { config.onCancel = listener }

        /**
         * Builds a new dialog from this builder's config and shows it immediately, returning it so
         * the caller can dismiss it later.
         */
        fun show(): FeedbackBottomSheetDialog {
            val dialog = FeedbackBottomSheetDialog(context, this)
            dialog.show()
            return dialog
        }
    }
}
