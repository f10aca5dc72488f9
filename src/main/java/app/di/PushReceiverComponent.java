/*
 * Dagger subcomponent that injects a PushReceiver's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.pushy.PushReceiver;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PushReceiverComponent extends AndroidInjector<PushReceiver> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PushReceiver> {
    }
}
