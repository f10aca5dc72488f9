/*
 * Sets up the whole process at startup: Dagger injectors, a global RxJava error handler, MMKV
 * storage, theme mode and a separate WebView data directory for each secondary process, while
 * third-party SDKs wait until the stored agreement value is 1. initUmeng is the gate: it
 * configures Umeng once, schedules push, location and analytics setup on a background thread once,
 * and registers activity callbacks once. Those callbacks count started activities, and each time
 * the count rises from zero they log app start and launch and send a launch report through
 * ApiRepository.
 */
package app.bralaro.com

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner

import app.bralaro.com.di.injector.AppInjector
import app.bralaro.com.push.JPushHelper
import app.bralaro.com.util.AppLifecycleObserver
import app.bralaro.com.util.Logger as AppLog
import app.bralaro.com.util.ChannelHelper
import app.bralaro.com.util.LocationHelper
import app.bralaro.com.util.PayFeatureManager
import app.bralaro.com.util.PreferencesHelper
import app.bralaro.com.util.StartupTimer
import app.bralaro.com.util.Track
import app.bralaro.com.util.UmengDeviceIdHelper
import app.bralaro.com.util.UserTracker

import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasBroadcastReceiverInjector
import dagger.android.HasServiceInjector

import repository.ApiRepository
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.exceptions.UndeliverableException

import javax.inject.Inject

import me.jessyan.autosize.AutoSizeConfig

import analytics.Analytics

import okhttp3.ResponseBody

class BobApplication : Application(), HasActivityInjector, HasServiceInjector, HasBroadcastReceiverInjector {

    /**
     * Dagger fills these fields during AppInjector.initialize in onCreate, and reading any of them
     * earlier throws because they are lateinit.
     */
    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Activity>
    @Inject
    lateinit var mServiceDispatchingAndroidInjector: DispatchingAndroidInjector<Service>
    @Inject
    lateinit var broadcastReceiverInjector: DispatchingAndroidInjector<BroadcastReceiver>
    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    @Inject
    lateinit var appLifecycleObserver: AppLifecycleObserver
    @Inject
    lateinit var apiRepository: ApiRepository

    /**
     * Keeps registerActivityLifecycleCallbacks to a single call even when initUmeng runs several
     * times.
     */
    private var callbacksRegistered = false
    /**
     * Counts activities started but not yet stopped since the callbacks were registered.
     */
    private var activityCount = 0
    /**
     * Set before the background task is scheduled, so later initUmeng calls do not schedule it
     * again.
     */
    @Volatile
    private var deferredInitDone = false

    override fun activityInjector(): AndroidInjector<Activity> {
        return activityInjector
    }

    /**
     * 最早时机标记启动起点：在 BobApplication 的 attachBaseContext
     * 里调用，比 Application.onCreate 还早。
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        StartupTimer.mark("App.attachBaseContext")

        // Android 9+ 上，只要同一应用存在多个进程，就必须给每个进程单独设置
        // 不同的 WebView 数据目录。这里按进程名动态设置一个互不冲突的后缀。
        configureWebViewDataDirectory()
    }

    override fun broadcastReceiverInjector(): AndroidInjector<BroadcastReceiver> {
        return broadcastReceiverInjector
    }

    override fun serviceInjector(): AndroidInjector<Service> {
        return mServiceDispatchingAndroidInjector
    }

    /**
     * Android 9+（API 28）要求：同一应用内只有第一个进程（即包名进程）可以使用
     * 默认的 WebView 数据目录/后缀，其余进程必须各自调用
     * [WebView.setDataDirectorySuffix] 设置一个不同的后缀。
     * 这里根据当前进程名动态生成一个唯一的后缀。
     */
    private fun configureWebViewDataDirectory() {
        // The suffix API only exists from API 28, and the package-named main process keeps the
        // default directory, so only secondary processes get a suffix.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val processName = Application.getProcessName()
        if (processName.isNullOrEmpty()) return
        val packageName = packageName
        if (processName == packageName) return
        // For "app.bralaro.com:push" the suffix is "push". A name without ':' is used whole.
        val suffix = processName.substringAfterLast(':', processName).replace(':', '_')
        try {
            WebView.setDataDirectorySuffix(suffix)
        } catch (e: Exception) {
            // 该进程的 WebView 已被初始化时再设置后缀会抛异常，不影响主流程，直接忽略即可。
        }
    }

    override fun onCreate() {
        StartupTimer.mark("App.onCreate 开始")
        super.onCreate()
        instance = this
        initRxErrorHandler()
        AutoSizeConfig.getInstance().isExcludeFontScale = true
        MMKV.initialize(applicationContext)
        StartupTimer.mark("MMKV.initialize 完成")

        // Injection must run before the observer and preferences fields below are used, since they
        // are lateinit and filled here.
        AppInjector.initialize(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        StartupTimer.mark("AppInjector(Dagger) 完成")

        PayFeatureManager.init()

        // Values other than 0, 1 and 2 leave the default night mode untouched.
        when (preferencesHelper.getThemeSetting()) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        StartupTimer.mark("主题设置 完成")

        // With any other agreement value nothing in onCreate starts the SDKs or registers the
        // launch callbacks.
        if (preferencesHelper.getAgreement() == 1) {
            initUmeng()
        }
        StartupTimer.mark("App.onCreate 结束")
    }

    companion object {
        lateinit var instance: BobApplication
            private set

        /**
         * Both flags can be read from any thread, and the analytics flag is written from the
         * RxJava io thread.
         */
        @Volatile
        var umengInitialized = false
            private set
        @Volatile
        var analyticsInitialized = false
            private set

        private fun handleUndeliverableError(error: Throwable) {
            // Unwraps UndeliverableException so the log shows the underlying error; once this
            // handler is installed, errors that cannot reach a subscriber are logged rather than
            // rethrown.
            val cause = if (error is UndeliverableException && error.cause != null) {
                error.cause!!
            } else {
                error
            }
            AppLog.logWithCaller("RxJava undeliverable exception: " + cause.message)
        }
    }

    private fun initRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(::handleUndeliverableError)
    }

    /**
     * Runs on the io thread scheduled by initUmeng; the flag turns repeat calls into no-ops and is
     * set before the user id is attached.
     */
    private fun initAnalytics() {
        if (analyticsInitialized) {
            return
        }
        Analytics.init(applicationContext, "YOUR_APP_ID", false)
        analyticsInitialized = true
        UserTracker.setUserId(preferencesHelper.getUserPhone())
    }

    /**
     * Each of its three steps has its own guard, so a repeated call only re-checks the flags and
     * changes nothing.
     */
    fun initUmeng() {
        if (!umengInitialized) {
            UMConfigure.setLogEnabled(false)
            UMConfigure.submitPolicyGrantResult(this, true)
            val channel = ChannelHelper.getChannel(this)
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", channel)
            StartupTimer.mark("UMConfigure.init 前")
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
            StartupTimer.mark("UMConfigure.init 后")
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            umengInitialized = true
        }
        // 非关键初始化放到后台线程执行，不阻塞冷启动主线程
        if (!deferredInitDone) {
            deferredInitDone = true
            val app = this
            // Push registration, location pre-init and analytics run in this order in one task on
            // the io scheduler, off the main thread.
            Schedulers.io().scheduleDirect {
                JPushHelper.register(app)
                LocationHelper.preInit(app)
                app.initAnalytics()
            }
        }
        registerActivityCallbacks()
    }

    private fun registerActivityCallbacks() {
        if (callbacksRegistered) {
            return
        }
        callbacksRegistered = true
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) = Unit

            override fun onActivityStarted(activity: Activity) {
                // Only the step from 0 to 1 counts as a launch: with one activity started, opening
                // a second raises the count to 2 without reporting, and the report fires again
                // only after every counted activity has stopped.
                if (activityCount == 0) {
                    Track.logAppStart(this@BobApplication)
                    Track.logAppLaunch(this@BobApplication)
                    reportAppLaunch()
                }
                activityCount++
            }

            override fun onActivityResumed(activity: Activity) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivityStopped(activity: Activity) {
                // Clamped at 0 because an activity started before registration can still be
                // stopped afterwards, which would otherwise drive the count negative.
                activityCount = (activityCount - 1).coerceAtLeast(0)
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    @SuppressLint("CheckResult")
    private fun reportAppLaunch() {
        val mchId = getMchId()
        if (mchId.isEmpty()) {
            AppLog.logWithCaller("BobApplication appLaunch skipped: mchId is empty")
            return
        }
        val phone = preferencesHelper.getUserPhone()
        // A stored phone of 0 or less is sent as an empty string, while a stored 12345 is sent as
        // "12345".
        val deviceId = if (phone > 0L) phone.toString() else ""
        AppLog.logMessage("BobApplication appLaunch report mchId=$mchId phone=$deviceId")
        // The returned Disposable is not kept, which is why CheckResult is suppressed; a failure
        // is only logged and is not retried.
        apiRepository.reportAppLaunch(mchId, deviceId)
            .subscribeOn(Schedulers.io())
            .subscribe({ body -> onLaunchReportSuccess(body) }, { e -> onLaunchReportFailure(e) })
    }

    private fun onLaunchReportSuccess(body: ResponseBody) {
        AppLog.logMessage("BobApplication appLaunch report success")
    }

    private fun onLaunchReportFailure(e: Throwable) {
        AppLog.logWithCaller("BobApplication appLaunch report failed: " + e.message)
    }

    private fun getMchId(): String {
        // A stored phone of 0 marks the user as new, and that flag goes to the device id resolver
        // together with a fixed true.
        val isNew = preferencesHelper.getUserPhone() == 0L
        return UmengDeviceIdHelper.resolveDeviceId(this, preferencesHelper, isNew, true)
    }


}
