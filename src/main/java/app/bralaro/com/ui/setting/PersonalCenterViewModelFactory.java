/*
 * Assembles PersonalCenterViewModel objects for Dagger from three providers stored in final
 * fields. The preferences helper is passed to the constructor. The application and API repository
 * are then set on the built object through BaseViewModelInjector, since those setters need an
 * existing instance. get() and create() both funnel into the static newInstance, the single
 * assembly path.
 */
package app.bralaro.com.ui.setting;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class PersonalCenterViewModelFactory implements Factory<PersonalCenterViewModel> {
  public final Provider<PreferencesHelper> dataSourceProvider;

  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public PersonalCenterViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public PersonalCenterViewModel get() {
    return newInstance(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static PersonalCenterViewModelFactory create(
      Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    return new PersonalCenterViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
  }

  /**
   * Calls get() on each provider exactly once per view model, in the order preferences,
   * application, repository. Nothing is cached, so each call returns a new object, and this method
   * adds no null check of its own.
   */
  public static PersonalCenterViewModel newInstance(
      Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    PersonalCenterViewModel instance = new PersonalCenterViewModel(dataSourceProvider.get());
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
