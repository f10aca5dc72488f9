/*
 * Dagger subcomponent that injects a LoginCodeActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.login.LoginCodeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LoginCodeActivityComponent extends AndroidInjector<LoginCodeActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoginCodeActivity> {
    }
}
