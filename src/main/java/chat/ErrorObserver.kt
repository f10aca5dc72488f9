/*
 * Base RxJava observer that hands each emitted value to a subclass. It publishes any failure as an
 * ApiError in a LiveData, picking the error kind and message from the exception type.
 */
package chat

import android.content.Context

import androidx.lifecycle.MutableLiveData

import app.bralaro.com.R

import java.io.IOException
import java.net.SocketTimeoutException

import io.reactivex.observers.DisposableObserver

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.HttpException

// 把请求错误转换成 ApiError 写入 errorTracking
abstract class ErrorObserver<T : Any>(
    private val errorTracking: MutableLiveData<ApiError>,
    private val context: Context
) : DisposableObserver<T>() {

    // onNext 收到的值会通过这个方法交给子类处理
    abstract fun handleResult(t: T)

    private fun parseErrorBody(body: ResponseBody?): String {
        return try {
            // A null or non-JSON body throws here, and the catch then returns the exception's
            // message. string() consumes the body, so it can be read only once.
            val jsonObject = JSONObject(body?.string())
            when {
                jsonObject.has("message") -> jsonObject.getString("message")
                jsonObject.has("error") -> jsonObject.getString("error")
                else -> jsonObject.toString()
            }
        } catch (e: Exception) {
            e.localizedMessage
        }
    }

    override fun onError(t: Throwable) {
        // SocketTimeoutException is an IOException, so its branch must stay ahead of the
        // IOException branch, or timeouts would show the no-network message. Setting value needs
        // the main thread.
        when (t) {
            is HttpException -> errorTracking.value =
                HttpError(parseErrorBody(t.response()?.errorBody()), t.code())
            is SocketTimeoutException -> errorTracking.value =
                TimeOutError(context.getString(R.string.dialog_message_technical_issues))
            is IOException -> errorTracking.value =
                NoNetworkError(context.getString(R.string.dialog_message_no_network))
            else -> errorTracking.value =
                UnknownError(context.getString(R.string.dialog_message_unknown_error) + t.localizedMessage)
        }
    }

    override fun onComplete() {}

    override fun onNext(t: T) {
        handleResult(t)
    }

}
