/*
 * Dagger subcomponent that injects the members of a CancelAccountActivity, created through its
 * nested per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.CancelAccountActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CancelAccountActivityComponent extends AndroidInjector<CancelAccountActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CancelAccountActivity>{}
}
