/*
 * Wraps the location SDK for one-shot city lookups. Privacy consent is recorded once before any
 * client is built. Each requestLocation call then creates its own client, ties it to the caller's
 * lifecycle and starts a single locate. A shared done flag lets whichever comes first release the
 * client: the first location callback or the owner's ON_DESTROY. The other path then does nothing.
 */
package app.bralaro.com.util

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClientOption
import kotlin.jvm.internal.Ref
import location.LocationClient
import location.LocationResultListener

/**
 * 高德定位工具：
 * - [preInit] 完成定位 SDK 的隐私合规设置；
 * - [requestLocation] 取第一次定位回调的地址后停止并销毁定位客户端，
 *   LifecycleOwner 销毁时同样会释放。
 */
object LocationHelper {

    private var initialized = false

    /**
     * 完成定位 SDK 的隐私合规设置（只执行一次）。
     */
    fun preInit(context: Context) {
        ensureInitialized(context)
    }

    /**
     * 请求一次定位，通过 [onResult] 回调地址，失败或无地址时回调 null。
     * LifecycleOwner 已销毁时直接返回。
     */
    fun requestLocation(
        owner: LifecycleOwner,
        context: Context,
        onResult: (String?) -> Unit
    ) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        ensureInitialized(context)

        // If no client can be built, the caller gets null at once and no observer is registered.
        val client = try {
            LocationClient(context.applicationContext)
        } catch (_: Throwable) {
            onResult(null)
            return
        }
        // Shared by the observer and LocationCallback so the client is released at most once; if
        // ON_DESTROY wins, onResult is never called.
        val done = Ref.BooleanRef()
        var observerRef: LifecycleEventObserver? = null
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && !done.element) {
                done.element = true
                releaseClient(client, owner, observerRef)
            }
        }
        // The lambda captures the variable itself, so this assignment lets the observer hand
        // itself to releaseClient when it fires.
        observerRef = observer
        // Registered before start() so that destruction in the middle of a request still releases
        // the client.
        owner.lifecycle.addObserver(observer)

        val option = AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
            setMockEnable(false)
            setOnceLocation(true)
            isNeedAddress = true
            setHttpTimeOut(10_000L)
        }
        client.setOption(option)
        client.setListener(LocationCallback(done, onResult, client, owner, observerRef))
        client.start()
    }

    private fun releaseClient(
        client: LocationClient,
        owner: LifecycleOwner,
        observerRef: LifecycleEventObserver?
    ) {
        runCatching {
            client.stopLocation()
            client.onDestroy()
        }
        owner.lifecycle.removeObserver(observerRef ?: return)
    }

    private fun ensureInitialized(context: Context) {
        if (initialized) return
        try {
            LocationClient.setPrivacyShown(context.applicationContext, true, true)
            LocationClient.setPrivacyAgreed(context.applicationContext, true)
            initialized = true
        } catch (_: Throwable) {
            // 初始化失败时忽略，下次调用再重试
        }
    }

    /**
     * 定位回调：只处理第一次回调，释放定位客户端后把地址交给 onResult。
     */
    private class LocationCallback(
        private val done: Ref.BooleanRef,
        private val onResult: (String?) -> Unit,
        private val client: LocationClient,
        private val owner: LifecycleOwner,
        private val observerRef: LifecycleEventObserver?
    ) : LocationResultListener {
        override fun onLocationChanged(location: AMapLocation?) {
            if (done.element) return
            done.element = true
            // Only errorCode 0 with a non-blank city yields a value; the requested address is
            // reduced to the city name.
            val address = if (location != null && location.errorCode == 0) {
                location.city?.takeIf { it.isNotBlank() }
            } else null
            // Release happens before onResult, so an exception thrown by onResult cannot leave the
            // client running.
            releaseClient(client, owner, observerRef)
            onResult(address)
        }
    }
}
