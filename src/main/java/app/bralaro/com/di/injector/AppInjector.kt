/*
 * Sets up dependency injection: initialize builds the application component and injects the
 * application, then registers callbacks so each created activity reaches injectActivity, which
 * attaches fragment callbacks.
 */
package app.bralaro.com.di.injector

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.bralaro.com.BobApplication
import dagger.android.AndroidInjection
import dagger.android.support.HasSupportFragmentInjector
import app.injection.DaggerAppComponent

object AppInjector {
    fun initialize(application: BobApplication) {
        DaggerAppComponent.builder().application(application).build()
            .inject(application)
        // Activities created before this registration never reach injectActivity.
        application.registerActivityLifecycleCallbacks(InjectingLifecycleCallbacks())
    }

    fun injectActivity(activity: Activity) {
        // Other activities skip this injection, but any FragmentActivity still gets fragment
        // callbacks.
        if (activity is HasSupportFragmentInjector) AndroidInjection.inject(activity)
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
            FragmentInjectionCallbacks(), true
        )
    }
}
