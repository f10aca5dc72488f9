/*
 * Supplies MyCoinViewModel instances. The static newInstance does the work: it constructs the view
 * model with a PreferencesHelper, then injects the application and API repository through
 * BaseViewModelInjector. get() calls it with the three stored providers, giving a new view model
 * per call and one read from each provider.
 */
package app.bralaro.com.ui.coin;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class MyCoinViewModel_Factory implements Factory<MyCoinViewModel> {
  /**
   * The providers are held as given. None is checked, so a null one is detected only when a value
   * is first requested from it.
   */
  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<BobApplication> bobApplicationProvider;

  public final Provider<ApiRepository> apiRepositoryProvider;

  public MyCoinViewModel_Factory(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.bobApplicationProvider = bobApplicationProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public MyCoinViewModel get() {
    return newInstance(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static MyCoinViewModel_Factory create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    return new MyCoinViewModel_Factory(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static MyCoinViewModel newInstance(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    // The constructor receives only the PreferencesHelper; the application and the repository are
    // set afterward and are not visible to the constructor.
    MyCoinViewModel instance = new MyCoinViewModel(preferencesHelperProvider.get());
    BaseViewModelInjector.setBobApplication(instance, bobApplicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, apiRepositoryProvider.get());
    return instance;
  }
}
