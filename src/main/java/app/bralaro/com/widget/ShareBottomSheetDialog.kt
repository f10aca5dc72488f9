/*
 * Shows a bottom sheet for sharing an optional preview image, with one item per share Target, a
 * cancel button and custom slide and dim animations. The private constructor reads the Config
 * built by Builder, inflates the layout, picks one image source and wires the click handlers.
 * Opening runs through the show listener, which hides the sheet, then slides it up and fades the
 * window dim in. All closing paths go through dismissWithAnimation, which the isDismissing flag
 * keeps to a single run. The Config object is shared, not copied, so later changes to it are read
 * at click time.
 */
package app.bralaro.com.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.bralaro.com.R
import app.bralaro.com.util.extension.loadImageIfNotEmpty
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Built only through Builder.show(), so each instance is shown as soon as it is created.
 */
class ShareBottomSheetDialog private constructor(
    private val context: Context,
    builder: Builder
) {
    /**
     * Same Config instance the Builder filled. The image fields are read only here in init, while
     * cancelable, dismissAfterShare and the callbacks are read at each event.
     */
    internal val config: Config = builder.config
    private val dialog: BottomSheetDialog
    /**
     * Set when the first close starts and never reset. The back, outside-tap and cancel paths
     * check it so onCancel runs at most once.
     */
    private var isDismissing = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null)
        view.findViewById<ImageView>(R.id.ivPreview).apply {
            // Only the first non-empty source in this order is used. For example, a bitmap plus a
            // URL shows the bitmap. With no source at all, the preview is hidden.
            when {
                config.imageBitmap != null -> setImageBitmap(config.imageBitmap)
                config.imageUrl != null -> loadImageIfNotEmpty(config.imageUrl!!)
                config.imageDrawable != null -> setImageDrawable(config.imageDrawable)
                config.imageUri != null -> setImageURI(config.imageUri)
                config.imageRes != 0 -> setImageResource(config.imageRes)
                else -> visibility = View.GONE
            }
        }

        dialog = BottomSheetDialog(context, R.style.dialog_input)
        dialog.setContentView(view)
        dialog.setCancelable(config.cancelable)
        // Outside taps are turned off here and handled by the touch_outside listener in the show
        // listener instead, so they can animate out.
        dialog.setCanceledOnTouchOutside(false)

        // Window animations are cleared so they do not run alongside the slide and dim animations
        // below.
        dialog.window?.setWindowAnimations(0)
        setupOnShowListener(dialog)

        view.findViewById<View>(R.id.itemWechat).setOnClickListener { handleShare(Target.WECHAT) }
        view.findViewById<View>(R.id.itemMoments).setOnClickListener { handleShare(Target.MOMENTS) }
        view.findViewById<View>(R.id.itemQQ).setOnClickListener { handleShare(Target.QQ) }
        view.findViewById<View>(R.id.itemWeibo).setOnClickListener { handleShare(Target.WEIBO) }
        view.findViewById<View>(R.id.itemSave).setOnClickListener { handleShare(Target.SAVE_LOCAL) }

        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismissWithAnimation { config.onCancel?.invoke() }
        }

        // A back press with cancelable true lands here. The flag check skips the call if another
        // close has already started.
        dialog.setOnCancelListener {
            if (config.cancelable && !isDismissing) {
                dismissWithAnimation { config.onCancel?.invoke() }
            }
        }
    }

    private fun setupOnShowListener(dialog: BottomSheetDialog) {
        dialog.setOnShowListener {
            val window = dialog.window ?: return@setOnShowListener
            val bottomSheet =
                dialog.findViewById<View>(app.bralaro.com.R.id.design_bottom_sheet)
                    ?: return@setOnShowListener

            bottomSheet.setBackgroundColor(Color.TRANSPARENT)

            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isDraggable = false
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            val originalDim = window.attributes.dimAmount
            // A dim of 0 or less falls back to 0.5. For example, a style dim of 0.6 fades from 0
            // to 0.6, while 0 fades from 0 to 0.5.
            val targetDim = if (originalDim > 0) originalDim else 0.5f

            // Dim and alpha are zeroed before the first frame so the sheet does not flash in place
            // before it is moved off screen.
            window.attributes = window.attributes.apply {
                dimAmount = 0f
            }
            bottomSheet.alpha = 0f

            // Posted so that height is measured. A translationY equal to the height puts the sheet
            // just below its final spot, and it then slides up to 0 over the same 240 ms as the
            // dim fade.
            bottomSheet.post {
                bottomSheet.translationY = bottomSheet.height.toFloat()
                bottomSheet.alpha = 1f

                ValueAnimator.ofFloat(0f, targetDim).apply {
                    duration = 240
                    interpolator = DecelerateInterpolator()
                    addUpdateListener {
                        window.attributes = window.attributes.apply {
                            dimAmount = it.animatedValue as Float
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

            // The child of the content view is the dialog's container layout, where touch_outside
            // is looked up. If either lookup fails, outside taps do nothing.
            val container = (window.findViewById<ViewGroup>(android.R.id.content))
                ?.getChildAt(0) as? ViewGroup
            container?.findViewById<View>(R.id.touch_outside)?.setOnClickListener {
                if (config.cancelable && !isDismissing) {
                    dismissWithAnimation { config.onCancel?.invoke() }
                }
            }
        }
    }

    private fun dismissWithAnimation(onDismissed: (() -> Unit)? = null) {
        if (isDismissing) return
        isDismissing = true

        val window = dialog.window
        val bottomSheet = dialog.findViewById<View>(app.bralaro.com.R.id.design_bottom_sheet)

        // Without the window or the sheet there is nothing to animate. Here the callback runs
        // before dismiss, while the animated path runs it after.
        if (window == null || bottomSheet == null) {
            onDismissed?.invoke()
            dialog.dismiss()
            return
        }

        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.isDraggable = false
        
        window.setWindowAnimations(0)

        // The fade starts from the current dim, so a close during the opening fade does not jump
        // first.
        val startDim = window.attributes.dimAmount
        ValueAnimator.ofFloat(startDim, 0f).apply {
            duration = 220
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val attrs = window.attributes
                attrs.dimAmount = it.animatedValue as Float
                window.attributes = attrs
            }
            start()
        }

        // The sheet slides down by its own height in 220 ms, and the dialog is dismissed only in
        // the end action.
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

    private fun handleShare(target: Target) {
        config.onShare?.invoke(target)
        // No callback is passed, so closing after a share never calls onCancel.
        if (config.dismissAfterShare) dismissWithAnimation()
    }

    /**
     * Calling this again after a close does not bring the animations back, because isDismissing
     * stays true.
     */
    fun show() = dialog.show()
    fun dismiss() {
        dismissWithAnimation()
    }

    enum class Target { WECHAT, MOMENTS, QQ, WEIBO, SAVE_LOCAL }

    data class Config(
        var imageBitmap: Bitmap? = null,
        var imageRes: Int = 0,
        var imageUri: Uri? = null,
        var imageUrl: String? = null,
        var imageDrawable: Drawable? = null,
        var cancelable: Boolean = true,
        var dismissAfterShare: Boolean = true,
        var onShare: ((Target) -> Unit)? = null,
        var onCancel: (() -> Unit)? = null
    )

    /**
     * The setImage overloads each fill their own field. Several can be set, and the order of
     * precedence in init decides which one is shown.
     */
    class Builder(private val context: Context) {
        val config = Config()

        fun setImage(bitmap: Bitmap) = apply { config.imageBitmap = bitmap }
        fun setImage(@DrawableRes res: Int) = apply { config.imageRes = res }
        fun setImage(uri: Uri) = apply { config.imageUri = uri }
        fun setImage(url: String) = apply { config.imageUrl = url }
        fun setImage(drawable: Drawable) = apply { config.imageDrawable = drawable }
        fun setCancelable(cancelable: Boolean) = apply { config.cancelable = cancelable }
        fun setDismissAfterShare(dismiss: Boolean) = apply { config.dismissAfterShare = dismiss }
        fun setOnShareListener(listener: (Target) -> Unit) = apply { config.onShare = listener }
        fun setOnCancelListener(listener: () -> Unit) = apply { config.onCancel = listener }
        fun show() = ShareBottomSheetDialog(context, this).apply { show() }
    }
}
