/*
 * Dagger subcomponent that injects the members of a PushyNotificationOpenedHandler, created
 * through its nested builder for each handler instance.
 */
package app.di;

import app.bralaro.com.pushy.PushyNotificationOpenedHandler;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PushyNotificationOpenedHandlerComponent extends AndroidInjector<PushyNotificationOpenedHandler> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PushyNotificationOpenedHandler> {
    }
}
