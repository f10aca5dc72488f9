/*
 * Dagger subcomponent that injects a LoginActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.login.LoginActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LoginActivityComponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {}
}
