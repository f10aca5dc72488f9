/*
 * Injects fragments on creation once registered on an activity's fragment manager; registration
 * passes true, so child fragments are observed too.
 */
package app.bralaro.com.di.injector

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import dagger.android.support.AndroidSupportInjection
import callback.FragmentCallback

class FragmentInjectionCallbacks: FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        // Fragments not implementing FragmentCallback stay uninjected.
        if (f is FragmentCallback) AndroidSupportInjection.inject(f)
    }
}
