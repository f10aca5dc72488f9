/*
 * Dagger subcomponent that injects a ConfirmOrderActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.order.ConfirmOrderActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ConfirmOrderActivityComponent extends AndroidInjector<ConfirmOrderActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ConfirmOrderActivity>{}
}
