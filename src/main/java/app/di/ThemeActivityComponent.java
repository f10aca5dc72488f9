/*
 * Dagger subcomponent that injects a ThemeActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.ThemeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ThemeActivityComponent extends AndroidInjector<ThemeActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ThemeActivity>{}
}
