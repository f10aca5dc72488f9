/*
 * Assembles ConfirmOrderViewModel objects for Dagger from two providers. The view model is created
 * with no constructor arguments, and its application and API repository are then set through
 * BaseViewModelInjector. get() defers to the static newInstance, while create() only wraps the
 * providers.
 */
package app.bralaro.com.ui.order;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class ConfirmOrderViewModelFactory implements Factory<ConfirmOrderViewModel> {
  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public ConfirmOrderViewModelFactory(Provider<BobApplication> applicationProvider,
      Provider<ApiRepository> helperProvider) {
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ConfirmOrderViewModel get() {
    return newInstance(applicationProvider, helperProvider);
  }

  public static ConfirmOrderViewModelFactory create(Provider<BobApplication> applicationProvider,
      Provider<ApiRepository> helperProvider) {
    return new ConfirmOrderViewModelFactory(applicationProvider, helperProvider);
  }

  /**
   * Each call yields a separate view model and pulls one value from each provider, application
   * first. Nothing is cached between calls.
   */
  public static ConfirmOrderViewModel newInstance(Provider<BobApplication> applicationProvider,
      Provider<ApiRepository> helperProvider) {
    ConfirmOrderViewModel instance = new ConfirmOrderViewModel();
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
