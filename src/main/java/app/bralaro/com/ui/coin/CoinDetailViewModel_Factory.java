/*
 * Builds CoinDetailViewModel objects from three providers. get() delegates to the static
 * newInstance, which passes a PreferencesHelper to the constructor and then sets the application
 * and API repository through BaseViewModelInjector. Each get() yields a new view model and calls
 * each provider once, so nothing is cached here.
 */
package app.bralaro.com.ui.coin;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class CoinDetailViewModel_Factory implements Factory<CoinDetailViewModel> {
  /**
   * The providers are stored as given with no null check, so a null provider fails only when get()
   * runs.
   */
  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<BobApplication> bobApplicationProvider;

  public final Provider<ApiRepository> apiRepositoryProvider;

  public CoinDetailViewModel_Factory(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.bobApplicationProvider = bobApplicationProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public CoinDetailViewModel get() {
    return newInstance(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static CoinDetailViewModel_Factory create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    return new CoinDetailViewModel_Factory(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static CoinDetailViewModel newInstance(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    // The setters run only after the constructor returns, so the constructor body cannot see the
    // application or repository values; only the PreferencesHelper is available there.
    CoinDetailViewModel instance = new CoinDetailViewModel(preferencesHelperProvider.get());
    BaseViewModelInjector.setBobApplication(instance, bobApplicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, apiRepositoryProvider.get());
    return instance;
  }
}
