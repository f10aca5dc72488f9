/*
 * Dagger subcomponent that injects a ChangePhoneActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.ChangePhoneActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ChangePhoneActivityComponent extends AndroidInjector<ChangePhoneActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChangePhoneActivity>{}
}
