/*
 * Dagger subcomponent that injects a MembershipActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.coin.MembershipActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MembershipActivityComponent extends AndroidInjector<MembershipActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MembershipActivity>{}
}
