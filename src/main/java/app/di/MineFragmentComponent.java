/*
 * Dagger subcomponent that injects a MineFragment's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.main.tabs.MineFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MineFragmentComponent extends AndroidInjector<MineFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MineFragment>{}
}
