/*
 * Extension functions that route a view's clicks through a ClickDebouncer, or remove that listener
 * again.
 */
package app.bralaro.com.widget

import android.view.View

/**
 * 移除节流点击监听器
 */
fun View.removeOnDebouncedClickListener() {
    setOnClickListener(null)
    // setOnClickListener makes the view clickable even for null, so clickability is cleared here.
    isClickable = false
}

/**
 * 扩展方法：添加自动节流的 OnClickListener 到 View
 * @param minimumDelay 点击间隔的最小延时，小于此事件无效
 */
fun View.setOnDebounceClickListener(minimumDelay: Long = 500L, action: () -> Unit) {
    val debouncer = ClickDebouncer(action, minimumDelay)
    setOnClickListener {
        debouncer.invokeClick()
    }
}
