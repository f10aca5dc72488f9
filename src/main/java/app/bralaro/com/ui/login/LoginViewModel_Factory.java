/*
 * Makes LoginViewModel objects from three providers. newInstance passes a PreferencesHelper to the
 * constructor and afterward sets the application and API repository via BaseViewModelInjector.
 * get() just calls newInstance with the stored providers, so repeated calls return distinct view
 * models and query each provider once apiece.
 */
package app.bralaro.com.ui.login;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Saved without validation, so a null provider leads to a failure only when get() runs.
   */
  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<BobApplication> bobApplicationProvider;

  public final Provider<ApiRepository> apiRepositoryProvider;

  public LoginViewModel_Factory(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.bobApplicationProvider = bobApplicationProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static LoginViewModel_Factory create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    return new LoginViewModel_Factory(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static LoginViewModel newInstance(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    // The two setter calls below happen after construction, so the LoginViewModel constructor can
    // rely only on the preferences helper.
    LoginViewModel instance = new LoginViewModel(preferencesHelperProvider.get());
    BaseViewModelInjector.setBobApplication(instance, bobApplicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, apiRepositoryProvider.get());
    return instance;
  }
}
