/*
 * Builds CollectionViewModel objects for Dagger from three providers held in final fields. The
 * preferences helper goes into the constructor, while the application and API repository are set
 * afterwards through BaseViewModelInjector on the constructed object. get() and create() both
 * reach the static newInstance, which is the single place where the view model is assembled.
 */
package app.bralaro.com.ui.setting;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class CollectionViewModelFactory implements Factory<CollectionViewModel> {
  public final Provider<PreferencesHelper> dataSourceProvider;

  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public CollectionViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public CollectionViewModel get() {
    return newInstance(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static CollectionViewModelFactory create(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    return new CollectionViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
  }

  /**
   * Calls get() on each provider once per view model, in the order preferences, application,
   * repository. It adds no null check and keeps no cache, so every call returns a distinct object.
   */
  public static CollectionViewModel newInstance(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    CollectionViewModel instance = new CollectionViewModel(dataSourceProvider.get());
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
