/*
 * Dagger subcomponent that injects an AgrActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.agr.AgrActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AgrActivityComponent extends AndroidInjector<AgrActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AgrActivity>{}
}
