/*
 * Dagger subcomponent that injects a MainActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.main.MainActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MainActivityComponent extends AndroidInjector<MainActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {
    }
}
