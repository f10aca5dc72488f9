/*
 * Makes a range of text clickable through ClickableSpan, and a tap takes no action.
 */
package app.bralaro.com.util

import android.text.style.ClickableSpan
import android.view.View

/**
 * 链接点击处理（占位实现）
 */
class LinkClickSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        // 暂不处理点击
    }
}
