/*
 * Fills the preferencesHelper and apiRepository fields of a PushReceiver that has already been
 * constructed, taking them from two providers. injectMembers pulls one value from each provider
 * per call, preferences first and then the repository. The static setters write the fields
 * directly and can be called on their own with values obtained elsewhere.
 */
package app.bralaro.com.pushy;

import app.bralaro.com.util.PreferencesHelper;

import dagger.MembersInjector;

import repository.ApiRepository;

import javax.inject.Provider;

public final class PushReceiver_MembersInjector implements MembersInjector<PushReceiver> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  public PushReceiver_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  public static MembersInjector<PushReceiver> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    return new PushReceiver_MembersInjector(preferencesHelperProvider, apiRepositoryProvider);
  }

  /**
   * Each call asks the providers again, so whether a receiver gets a shared or a fresh instance
   * depends on how those providers are scoped.
   */
  @Override
  public void injectMembers(PushReceiver instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectApiRepository(instance, apiRepositoryProvider.get());
  }

  public static void injectPreferencesHelper(PushReceiver instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectApiRepository(PushReceiver instance, ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }
}
