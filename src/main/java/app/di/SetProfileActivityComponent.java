/*
 * Dagger subcomponent that injects a SetProfileActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.SetProfileActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SetProfileActivityComponent extends AndroidInjector<SetProfileActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SetProfileActivity>{}
}
