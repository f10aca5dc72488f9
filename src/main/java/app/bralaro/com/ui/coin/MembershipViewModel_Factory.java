/*
 * Creates MembershipViewModel objects on demand. newInstance builds the view model with the
 * PreferencesHelper from its provider, then hands the application and API repository to
 * BaseViewModelInjector. get() is a thin wrapper over newInstance, so each call produces a
 * separate instance and reads every provider exactly once.
 */
package app.bralaro.com.ui.coin;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class MembershipViewModel_Factory implements Factory<MembershipViewModel> {
  /**
   * Stored unchanged. Nothing checks for null, so a missing provider shows up as a failure inside
   * newInstance.
   */
  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<BobApplication> bobApplicationProvider;

  public final Provider<ApiRepository> apiRepositoryProvider;

  public MembershipViewModel_Factory(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.bobApplicationProvider = bobApplicationProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public MembershipViewModel get() {
    return newInstance(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static MembershipViewModel_Factory create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    return new MembershipViewModel_Factory(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static MembershipViewModel newInstance(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    // Only the preferences helper exists while the constructor runs; the two setter calls that
    // follow fill in the application and the repository.
    MembershipViewModel instance = new MembershipViewModel(preferencesHelperProvider.get());
    BaseViewModelInjector.setBobApplication(instance, bobApplicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, apiRepositoryProvider.get());
    return instance;
  }
}
