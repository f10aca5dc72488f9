/*
 * Builds a confirm dialog with an optional icon, a title and two buttons. Builder setters write
 * into one Config. create() inflates the layout, copies that Config into the views and the window,
 * and wires both buttons; each button runs its callback, if there is one, and then dismisses the
 * dialog. show() is create() followed by Dialog.show(). onCreate makes the window background
 * transparent, so the inflated layout supplies the visible shape.
 */
package app.bralaro.com.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.bralaro.com.R
import app.bralaro.com.databinding.DialogDelBinding

/**
 * 通用确认对话框（项目内统一风格）
 *
 * 使用示例：
 * MyDialog.Builder(context)
 * .setIcon(R.drawable.ic_delete)
 * .setTitle("确认删除")
 * .setPositiveButton("删除") { }
 * .setNegativeButton("取消")
 * .show()
 */
class MyDialog private constructor(
    context: Context
) : Dialog(context, R.style.CustomDialogStyle) {

    /**
     * Runs when the dialog is first shown; clearing the window background leaves only the layout's
     * own background visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Dialog 配置类
     */
    data class Config(
        var iconResId: Int? = null,
        var title: String = "",
        var positiveText: String = "确定",
        var negativeText: String = "取消",
        var onPositiveClick: (() -> Unit)? = null,
        var onNegativeClick: (() -> Unit)? = null,
        var width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
        var cancelable: Boolean = true
    )

    /**
     * Builder 模式构建器
     */
    class Builder(private val context: Context) {

        /**
         * Each Builder holds one Config, and every dialog it creates shares it. Views copy titles
         * and texts once, in create(). Button listeners read the callbacks at click time, so a
         * later setPositiveButton call changes what an already built dialog runs.
         */
        private val config = Config()

        /**
         * 设置图标
         * @param resId 图标资源ID，传null则不显示图标
         */
        fun setIcon(@DrawableRes resId: Int?): Builder {
            // A null value makes create() hide the icon view instead of leaving it empty.
            config.iconResId = resId
            return this
        }

        /**
         * 设置标题
         */
        fun setTitle(title: String): Builder {
            config.title = title
            return this
        }

        /**
         * 设置标题（字符串资源）
         */
        fun setTitle(@StringRes resId: Int): Builder {
            // The string is resolved now with the builder's context, not later in create().
            config.title = context.getString(resId)
            return this
        }

        /**
         * 设置确定按钮文字和点击事件
         */
        fun setPositiveButton(text: String, onClick: (() -> Unit)? = null): Builder {
            config.positiveText = text
            // The button works without a lambda; it then only dismisses. Passing null also clears
            // any callback set earlier.
            config.onPositiveClick = onClick
            return this
        }

        /**
         * 设置取消按钮文字和点击事件
         */
        fun setNegativeButton(text: String, onClick: (() -> Unit)? = null): Builder {
            config.negativeText = text
            config.onNegativeClick = onClick
            return this
        }

        /**
         * 设置 Dialog 宽度
         * @param width 宽度值，使用 WRAP_CONTENT 或 MATCH_PARENT 或具体像素值
         */
        fun setWidth(width: Int): Builder {
            // The value goes straight into the window's layoutParams.width. The negative
            // WRAP_CONTENT and MATCH_PARENT constants keep their meaning, and positive values are
            // pixels.
            config.width = width
            return this
        }

        /**
         * 设置 Dialog 宽度（百分比）
         * @param percent 屏幕宽度百分比 (0.0 - 1.0)
         */
        fun setWidthPercent(percent: Float): Builder {
            val displayMetrics = context.resources.displayMetrics
            // The width is computed now and truncated, e.g. 1080 px × 0.8f = 864 px. A later
            // screen size change does not update it.
            config.width = (displayMetrics.widthPixels * percent).toInt()
            return this
        }

        /**
         * 设置是否可以取消（含点击外部关闭）
         */
        fun setCancelable(cancelable: Boolean): Builder {
            // One flag drives both back-key cancel and outside-touch cancel in create().
            config.cancelable = cancelable
            return this
        }

        /**
         * 创建 Dialog 实例（不显示）
         */
        fun create(): MyDialog {
            // Every call inflates a fresh layout and a new dialog, so two create() calls give two
            // independent dialogs over the same Config.
            val binding = DialogDelBinding.inflate(LayoutInflater.from(context))
            val dialog = MyDialog(context)
            dialog.setContentView(binding.root)

            // 设置 Dialog 窗口属性
            dialog.window?.let { window ->
                val layoutParams = window.attributes
                layoutParams.width = config.width
                // Centre gravity keeps a narrower-than-screen dialog in the middle.
                layoutParams.gravity = Gravity.CENTER
                window.attributes = layoutParams
            }

            // 设置图标
            config.iconResId?.let { iconRes ->
                binding.ivLog.setImageResource(iconRes)
                binding.ivLog.visibility = View.VISIBLE
            } ?: run {
                // Also reached when iconResId is null; GONE removes the icon's space from the
                // layout.
                binding.ivLog.visibility = View.GONE
            }

            // 设置标题
            binding.tvTit.text = config.title

            // 设置按钮文字
            binding.tvDel.text = config.positiveText
            // tvDel carries the positive text and tvScan the negative text.
            binding.tvScan.text = config.negativeText

            // 设置确定按钮点击事件
            binding.tvDel.setOnClickListener {
                // The callback runs before dismiss, while the dialog is still showing; if it
                // throws, the dismiss is skipped.
                config.onPositiveClick?.invoke()
                dialog.dismiss()
            }

            // 设置取消按钮点击事件
            binding.tvScan.setOnClickListener {
                config.onNegativeClick?.invoke()
                dialog.dismiss()
            }

            // 设置是否可以取消
            dialog.setCancelable(config.cancelable)
            // The same flag is used for both, so a non-cancelable dialog closes only through its
            // two buttons.
            dialog.setCanceledOnTouchOutside(config.cancelable)

            return dialog
        }

        /**
         * 创建并显示 Dialog
         */
        fun show(): MyDialog {
            // Returns the shown dialog so the caller can dismiss it later.
            val dialog = create()
            dialog.show()
            return dialog
        }
    }
}
