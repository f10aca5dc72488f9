/*
 * Dagger subcomponent that injects a HisListActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.main.HisListActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HisListActivityComponent extends AndroidInjector<HisListActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HisListActivity> {
    }
}
