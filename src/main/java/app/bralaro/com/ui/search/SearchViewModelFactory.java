/*
 * Builds SearchViewModel objects for Dagger from three providers stored in final fields. The
 * preferences helper is passed to the constructor, and the application and API repository are
 * written onto the built instance through BaseViewModelInjector. get() and create() both end in
 * the static newInstance.
 */
package app.bralaro.com.ui.search;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class SearchViewModelFactory implements Factory<SearchViewModel> {
  public final Provider<PreferencesHelper> dataSourceProvider;

  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public SearchViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static SearchViewModelFactory create(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    return new SearchViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
  }

  /**
   * Pulls one value from each provider per call, preferences first, and returns a new view model
   * every time. Nothing is checked or cached here, so provider scoping decides whether the
   * dependencies are shared.
   */
  public static SearchViewModel newInstance(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    SearchViewModel instance = new SearchViewModel(dataSourceProvider.get());
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
