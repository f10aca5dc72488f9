/*
 * Builds HisListViewModel objects for Dagger from three providers kept in final fields. The
 * preferences source goes into the constructor, while the application and API repository are set
 * afterwards through BaseViewModelInjector, so both land on the finished object. Both get() and
 * the create() route end in the static newInstance, which is the only place assembly happens.
 */
package app.bralaro.com.ui.main;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class HisListViewModelFactory implements Factory<HisListViewModel> {
  public final Provider<PreferencesHelper> dataSourceProvider;

  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public HisListViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public HisListViewModel get() {
    return newInstance(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static HisListViewModelFactory create(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    return new HisListViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
  }

  /**
   * Calls get() on each provider once per view model, in the order preferences, application,
   * repository. It adds no null check of its own, so whatever a provider returns is handed on as
   * is.
   */
  public static HisListViewModel newInstance(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    HisListViewModel instance = new HisListViewModel(dataSourceProvider.get());
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
