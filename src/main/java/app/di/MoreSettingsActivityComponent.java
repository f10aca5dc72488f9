/*
 * Dagger subcomponent that injects a MoreSettingsActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.MoreSettingsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MoreSettingsActivityComponent extends AndroidInjector<MoreSettingsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MoreSettingsActivity>{}
}
