/*
 * Pushes each qualifying text change into a subject whose throttled stream calls onThrottled on
 * the main thread. The subscription lives from construction until dispose is called.
 */
package app.bralaro.com.util

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 对文本变化做节流：窗口期内只触发一次回调。
 * emitOnEmpty 为 false 时忽略空文本。
 */
class ThrottledTextWatcher(
    windowMs: Long = 1000,
    private val emitOnEmpty: Boolean = false,
    onThrottled: () -> Unit
) : TextWatcher {

    private val subject = PublishSubject.create<Unit>()
    /**
     * throttleFirst passes the first change and drops the rest of its window: with 1000 ms,
     * changes at 0, 300 and 1200 ms fire at 0 and 1200.
     */
    private val disposable = subject
        .throttleFirst(windowMs, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { onThrottled() }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!emitOnEmpty && s.isNullOrEmpty()) return
        subject.onNext(Unit)
    }

    fun dispose() {
        if (!disposable.isDisposed) disposable.dispose()
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}


}
