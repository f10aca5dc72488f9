/*
 * Dagger subcomponent that injects the members of a PersonalCenterActivity, created through its
 * nested per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.PersonalCenterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PersonalCenterActivityComponent extends AndroidInjector<PersonalCenterActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PersonalCenterActivity>{}
}
