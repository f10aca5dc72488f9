/*
 * Activity lifecycle listener that forwards each newly created activity to
 * AppInjector.injectActivity; all other hooks are empty.
 */
package app.bralaro.com.di.injector

import android.app.Activity
import android.app.Application
import android.os.Bundle

class InjectingLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The platform calls this from within the activity's super.onCreate, so injected fields
        // are set once that call returns.
        AppInjector.injectActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
