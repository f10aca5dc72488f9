/*
 * Builds UserPreferencesViewModel objects for Dagger from three providers held in final fields.
 * The preferences helper is the sole constructor argument, and the application and API repository
 * are written afterwards through BaseViewModelInjector onto the constructed instance. get() and
 * create() both end in the static newInstance, which is where all assembly happens.
 */
package app.bralaro.com.ui.setting;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class UserPreferencesViewModelFactory implements Factory<UserPreferencesViewModel> {
  public final Provider<PreferencesHelper> dataSourceProvider;

  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public UserPreferencesViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public UserPreferencesViewModel get() {
    return newInstance(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static UserPreferencesViewModelFactory create(
      Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    return new UserPreferencesViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
  }

  /**
   * Fetches one value from each provider per call, preferences first, then application, then
   * repository. It returns a fresh view model each time, with no caching and no null check, so any
   * sharing of dependencies comes from the providers themselves.
   */
  public static UserPreferencesViewModel newInstance(
      Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    UserPreferencesViewModel instance = new UserPreferencesViewModel(dataSourceProvider.get());
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
