// dagger-android-support 2.19 in AndroidX form (the published jar is built on the pre-AndroidX
// support library).
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
