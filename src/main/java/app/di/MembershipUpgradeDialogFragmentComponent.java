/*
 * Dagger subcomponent that injects the members of a MembershipUpgradeDialogFragment, created
 * through its nested builder for each fragment instance.
 */
package app.di;

import app.bralaro.com.widget.MembershipUpgradeDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MembershipUpgradeDialogFragmentComponent extends AndroidInjector<MembershipUpgradeDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MembershipUpgradeDialogFragment>{}
}
