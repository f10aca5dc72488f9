/*
 * Assembles HomeViewModel objects for Dagger from two providers. Unlike the preference-backed
 * factories, the view model is built with a no-argument constructor. The application and API
 * repository are then set on it through BaseViewModelInjector. get() and create() both route to
 * the static newInstance.
 */
package app.bralaro.com.ui.main.tabs;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class HomeViewModelFactory implements Factory<HomeViewModel> {
  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public HomeViewModelFactory(Provider<BobApplication> applicationProvider,
      Provider<ApiRepository> helperProvider) {
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public HomeViewModel get() {
    return newInstance(applicationProvider, helperProvider);
  }

  public static HomeViewModelFactory create(Provider<BobApplication> applicationProvider,
      Provider<ApiRepository> helperProvider) {
    return new HomeViewModelFactory(applicationProvider, helperProvider);
  }

  /**
   * Calls get() on the application provider before the repository provider, once each per
   * instance. The setters run only after construction because they need the finished object.
   */
  public static HomeViewModel newInstance(Provider<BobApplication> applicationProvider,
      Provider<ApiRepository> helperProvider) {
    HomeViewModel instance = new HomeViewModel();
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
