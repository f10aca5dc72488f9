/*
 * Dagger subcomponent that injects a HomeFragment's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.main.tabs.HomeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HomeFragmentComponent extends AndroidInjector<HomeFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HomeFragment>{}
}
