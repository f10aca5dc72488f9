/*
 * Assembles MainViewModel objects for Dagger from three providers kept in final fields. The
 * preferences helper goes into the constructor, and the application and API repository are written
 * onto the built instance through BaseViewModelInjector. create() only wraps the providers in a
 * new factory, and get() defers to the static newInstance.
 */
package app.bralaro.com.ui.main;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class MainViewModelFactory implements Factory<MainViewModel> {
  public final Provider<PreferencesHelper> dataSourceProvider;

  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public MainViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static MainViewModelFactory create(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    return new MainViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static MainViewModel newInstance(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    MainViewModel instance = new MainViewModel(dataSourceProvider.get());
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
