/*
 * Dagger subcomponent that injects the members of an AccountManageActivity, created through its
 * nested per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.AccountManageActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AccountManageActivityComponent extends AndroidInjector<AccountManageActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AccountManageActivity>{}
}
