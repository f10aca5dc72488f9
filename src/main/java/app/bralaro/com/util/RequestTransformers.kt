/*
 * Builds RxJava ObservableTransformers that run the upstream on the io scheduler and deliver
 * results on the Android main thread. Each subscription is added to a caller-owned
 * CompositeDisposable, so clearing or disposing it cancels in-flight work. The loading variant
 * also sets a LiveData flag to true at subscription and back to false when the stream ends, which
 * lets a screen show progress without its own bookkeeping.
 */
package app.bralaro.com.util

import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class RequestTransformers {

    companion object {

        private fun <T> subscribeIoObserveMain(
            compositeDisposable: CompositeDisposable,
            upstream: Observable<T>,
        ): Observable<T> {
            // Subscribes on io.reactivex.schedulers.Schedulers.io() and delivers on the main thread; loadingTransformer uses
            // io.reactivex.schedulers.Schedulers.io() instead.
            return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable ->
                    addDisposable(compositeDisposable, disposable)
                }
        }

        /**
         * This overload takes only the disposable; the three-argument version below also raises
         * the loading flag.
         */
        private fun addDisposable(
            compositeDisposable: CompositeDisposable,
            disposable: Disposable
        ) {
            compositeDisposable.add(disposable)
        }

        /**
         * 子线程订阅、主线程回调，订阅关系加入 compositeDisposable 统一管理
         */
        fun <T> disposableTransformer(compositeDisposable: CompositeDisposable) =
            ObservableTransformer<T, T> { upstream ->
                subscribeIoObserveMain(compositeDisposable, upstream)
            }

        /**
         * 子线程订阅、主线程回调，订阅关系加入 compositeDisposable 统一管理；
         * 订阅时把 loadingData 置为 true，结束时置为 false
         */
        fun <T> loadingTransformer(loadingData: MutableLiveData<Boolean>?, compositeDisposable: CompositeDisposable) =
            ObservableTransformer<T, T> { upstream ->
                subscribeWithLoading(compositeDisposable, loadingData, upstream)
            }

        private fun <T> subscribeWithLoading(
            compositeDisposable: CompositeDisposable,
            loadingData: MutableLiveData<Boolean>?,
            upstream: Observable<T>,
        ): Observable<T> {
            // doOnSubscribe sits below subscribeOn, so it runs on the thread that calls subscribe.
            // Setting LiveData.value must happen on the main thread, so when loadingData is
            // non-null, subscribe from the main thread.
            return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable ->
                    addDisposable(compositeDisposable, loadingData, disposable)
                }
                .doFinally {
                    // doFinally fires once after onComplete, onError or disposal, so the flag is
                    // cleared even when the request fails or is cancelled.
                    setLoadingFalse(loadingData)
                }
        }

        private fun addDisposable(
            compositeDisposable: CompositeDisposable,
            loadingData: MutableLiveData<Boolean>?,
            disposable: Disposable
        ) {
            compositeDisposable.add(disposable)
            // A null loadingData only skips the flag; the subscription is still tracked.
            loadingData?.value = true
        }

        private fun setLoadingFalse(loadingData: MutableLiveData<Boolean>?) {
             loadingData?.value = false
        }
    }
}
