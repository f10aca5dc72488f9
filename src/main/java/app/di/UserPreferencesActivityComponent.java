/*
 * Dagger subcomponent that injects the members of a UserPreferencesActivity, created through its
 * nested per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.UserPreferencesActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface UserPreferencesActivityComponent extends AndroidInjector<UserPreferencesActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UserPreferencesActivity>{}
}
