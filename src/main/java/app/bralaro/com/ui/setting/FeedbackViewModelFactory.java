/*
 * Builds FeedbackViewModel objects for Dagger from three providers kept in final fields. The
 * preferences helper is the constructor argument, and the application and API repository are
 * written onto the finished instance through BaseViewModelInjector. get() and create() both route
 * to the static newInstance, which is the only assembly path.
 */
package app.bralaro.com.ui.setting;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class FeedbackViewModelFactory implements Factory<FeedbackViewModel> {
  public final Provider<PreferencesHelper> dataSourceProvider;

  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public FeedbackViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public FeedbackViewModel get() {
    return newInstance(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static FeedbackViewModelFactory create(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    return new FeedbackViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
  }

  /**
   * Pulls one value from each provider per call, preferences first, then application and
   * repository. It returns a new view model every time, without null checks or caching, so
   * provider scoping decides whether the dependencies are shared.
   */
  public static FeedbackViewModel newInstance(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    FeedbackViewModel instance = new FeedbackViewModel(dataSourceProvider.get());
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
