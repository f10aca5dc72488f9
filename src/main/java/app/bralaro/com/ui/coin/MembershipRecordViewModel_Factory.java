/*
 * Produces MembershipRecordViewModel instances. The PreferencesHelper goes through the
 * constructor, and the application and API repository are injected afterward by
 * BaseViewModelInjector. get() forwards the stored providers to the static newInstance, so every
 * call creates a fresh view model and asks each of the three providers for one value.
 */
package app.bralaro.com.ui.coin;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class MembershipRecordViewModel_Factory
    implements Factory<MembershipRecordViewModel> {
  /**
   * Kept exactly as passed in. A null provider is not rejected here and surfaces only once get()
   * or newInstance dereferences it.
   */
  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<BobApplication> bobApplicationProvider;

  public final Provider<ApiRepository> apiRepositoryProvider;

  public MembershipRecordViewModel_Factory(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.bobApplicationProvider = bobApplicationProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public MembershipRecordViewModel get() {
    return newInstance(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static MembershipRecordViewModel_Factory create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    return new MembershipRecordViewModel_Factory(preferencesHelperProvider, bobApplicationProvider, apiRepositoryProvider);
  }

  public static MembershipRecordViewModel newInstance(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    // Order matters: the application and repository are attached after construction, so code in
    // the MembershipRecordViewModel constructor sees only the preferences helper.
    MembershipRecordViewModel instance = new MembershipRecordViewModel(preferencesHelperProvider.get());
    BaseViewModelInjector.setBobApplication(instance, bobApplicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, apiRepositoryProvider.get());
    return instance;
  }
}
