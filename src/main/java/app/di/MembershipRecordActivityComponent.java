/*
 * Dagger subcomponent that injects the members of a MembershipRecordActivity, created through its
 * nested per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.coin.MembershipRecordActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MembershipRecordActivityComponent extends AndroidInjector<MembershipRecordActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MembershipRecordActivity>{}
}
