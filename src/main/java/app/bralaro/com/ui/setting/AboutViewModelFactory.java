/*
 * Assembles AboutViewModel objects for Dagger from two providers. The view model has a no-argument
 * constructor, and its application and API repository are then set through BaseViewModelInjector.
 * get() defers to the static newInstance, while create() only wraps the providers in a new
 * factory.
 */
package app.bralaro.com.ui.setting;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class AboutViewModelFactory implements Factory<AboutViewModel> {
  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public AboutViewModelFactory(Provider<BobApplication> applicationProvider,
      Provider<ApiRepository> helperProvider) {
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public AboutViewModel get() {
    return newInstance(applicationProvider, helperProvider);
  }

  public static AboutViewModelFactory create(Provider<BobApplication> applicationProvider,
      Provider<ApiRepository> helperProvider) {
    return new AboutViewModelFactory(applicationProvider, helperProvider);
  }

  /**
   * Fetches the application before the repository, one get() each, and returns a new instance per
   * call with no caching.
   */
  public static AboutViewModel newInstance(Provider<BobApplication> applicationProvider,
      Provider<ApiRepository> helperProvider) {
    AboutViewModel instance = new AboutViewModel();
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
