/*
 * Dagger subcomponent that injects the members of a UserInfoEntryActivity, created through its
 * nested per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.personal.UserInfoEntryActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface UserInfoEntryActivityComponent extends AndroidInjector<UserInfoEntryActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UserInfoEntryActivity>{}
}
