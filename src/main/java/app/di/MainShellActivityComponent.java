/*
 * Dagger subcomponent that injects a MainShellActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.main.MainShellActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MainShellActivityComponent extends AndroidInjector<MainShellActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainShellActivity> {
    }
}
