/*
 * Dagger subcomponent that injects a CoinDetailActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.coin.CoinDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CoinDetailActivityComponent extends AndroidInjector<CoinDetailActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CoinDetailActivity>{}
}
