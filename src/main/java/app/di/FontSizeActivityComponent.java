/*
 * Dagger subcomponent that injects a FontSizeActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.FontSizeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface  FontSizeActivityComponent extends AndroidInjector<FontSizeActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FontSizeActivity>{}
}
