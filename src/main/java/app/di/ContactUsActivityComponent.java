/*
 * Dagger subcomponent that injects a ContactUsActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.ContactUsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ContactUsActivityComponent extends AndroidInjector<ContactUsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ContactUsActivity>{}
}
