/*
 * Dagger subcomponent that injects a MyCoinActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.coin.MyCoinActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyCoinActivityComponent extends AndroidInjector<MyCoinActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyCoinActivity>{}
}
