/*
 * Counts how many times in a row the same key is passed, restarting at 1 whenever the key changes.
 */
package app.bralaro.com.util

/**
 * 键值连续命中计数器：与上一次键值相同则计数 +1，否则重置为 1。
 */
class KeyRepeatCounter {
    private var repeatCount = 0
    private var lastKey: Any? = null

    fun increment(key: Any): Int {
        if (key != lastKey) {
            lastKey = key
            repeatCount = 0
        }
        return ++repeatCount
    }
}
