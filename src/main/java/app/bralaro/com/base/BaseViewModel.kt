package app.bralaro.com.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bralaro.com.BobApplication
import app.bralaro.com.util.ApiErrorMapper
import app.bralaro.com.util.RequestTransformers
import chat.ApiError
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import repository.ApiRepository

/**
 * Base of every view model: runs repository calls off the main thread and hands the result to a
 * callback on the main thread. The factories set apiRepository and bobApplication through
 * BaseViewModelInjector.
 */
open class BaseViewModel : ViewModel() {

    @get:JvmName("apiRepositoryField")
    lateinit var apiRepository: ApiRepository

    lateinit var bobApplication: BobApplication

    /** false when a request that showed loading has ended. */
    val loadingState = MutableLiveData<Boolean>()

    /** The last request error. */
    val errorState = MutableLiveData<ApiError>()

    protected val compositeDisposable = CompositeDisposable()

    fun getApiRepository(): ApiRepository = apiRepository

    abstract class ResponseCallback<T>() {
        abstract fun onResponseData(t: T)
    }

    interface ErrorCallback {
        fun onError(errorCallBack: ApiError)
    }

    /**
     * Subscribes on a background thread and delivers on the main thread. loading is set true while
     * the call runs; loadingState turns false at its end when showLoading. An error goes to
     * errorState, and to errorLiveData when given.
     */
    fun <T> requestAPI(
        call: Observable<T>,
        callback: ResponseCallback<T>,
        loading: MutableLiveData<Boolean>? = null,
        showLoading: Boolean = true,
        errorLiveData: MutableLiveData<ApiError>? = null
    ) {
        call.compose(RequestTransformers.loadingTransformer<T>(loading, compositeDisposable))
            .doFinally { if (showLoading) loadingState.value = false }
            .subscribe({ callback.onResponseData(it) }, {
                val error = mapError(it)
                errorState.value = error
                errorLiveData?.value = error
            })
    }

    fun <T> requestAPI(apiFlow: Observable<T>, showLoading: Boolean, callback: ResponseCallback<T>) =
        requestAPI(apiFlow, callback, null, showLoading)

    /** Runs the call and its callbacks on a background thread; callbacks post their results. */
    fun <T> requestOnBackground(
        api: Observable<T>,
        responseCallBack: ResponseCallback<T>? = null,
        errorCallBack: ErrorCallback? = null
    ) {
        compositeDisposable.add(
            api.subscribeOn(Schedulers.io())
                .subscribe({ responseCallBack?.onResponseData(it) }, { errorCallBack?.onError(mapError(it)) })
        )
    }

    private fun mapError(t: Throwable): ApiError = ApiErrorMapper.map(t, BobApplication.instance)

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
