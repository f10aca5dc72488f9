/*
 * Dagger subcomponent that injects a RecordsFragment's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.main.tabs.RecordsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface RecordsFragmentComponent extends AndroidInjector<RecordsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RecordsFragment>{}
}
