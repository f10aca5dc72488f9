/*
 * Dagger subcomponent that injects a ConsultFragment's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.main.tabs.ConsultFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ConsultFragmentComponent extends AndroidInjector<ConsultFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ConsultFragment>{}
}
