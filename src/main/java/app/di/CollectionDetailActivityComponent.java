/*
 * Dagger subcomponent that injects the members of a CollectionDetailActivity, created through its
 * nested per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.CollectionDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CollectionDetailActivityComponent extends AndroidInjector<CollectionDetailActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CollectionDetailActivity>{}
}
