/*
 * Dagger subcomponent that injects a QrActivity's members, created through its nested per-instance
 * builder.
 */
package app.di;

import app.bralaro.com.ui.qr.QrActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface QrActivityComponent extends AndroidInjector<QrActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<QrActivity> {
    }
}
