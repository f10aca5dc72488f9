/*
 * Sets the preferencesHelper field on a PushyNotificationOpenedHandler created elsewhere, taking
 * the value from a single provider. injectMembers fetches from the provider on every call and
 * passes the result to the static setter. That setter assigns the field directly and can also be
 * used without an injector instance.
 */
package app.bralaro.com.pushy;

import app.bralaro.com.util.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushyNotificationOpenedHandler_MembersInjector
    implements MembersInjector<PushyNotificationOpenedHandler> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public PushyNotificationOpenedHandler_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<PushyNotificationOpenedHandler> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new PushyNotificationOpenedHandler_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(PushyNotificationOpenedHandler instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(PushyNotificationOpenedHandler instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
