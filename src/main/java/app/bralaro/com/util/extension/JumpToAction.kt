/*
 * Singleton callable that accepts an Intent; its invoke body is empty.
 */
package app.bralaro.com.util.extension

import android.content.Intent

internal object JumpToAction : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
