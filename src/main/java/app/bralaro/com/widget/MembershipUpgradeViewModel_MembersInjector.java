/*
 * Fills the application and the ApiRepository into an already constructed
 * MembershipUpgradeViewModel. injectMembers takes one value from each provider per call and passes
 * it to BaseViewModelInjector, repeating the two steps that provideInstance in the view model
 * factory performs after construction.
 */
package app.bralaro.com.widget;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;

import dagger.MembersInjector;

import repository.ApiRepository;

import javax.inject.Provider;

public final class MembershipUpgradeViewModel_MembersInjector implements MembersInjector<MembershipUpgradeViewModel> {
  private final Provider<BobApplication> bobApplicationProvider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  public MembershipUpgradeViewModel_MembersInjector(
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.bobApplicationProvider = bobApplicationProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  public static MembersInjector<MembershipUpgradeViewModel> create(
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    return new MembershipUpgradeViewModel_MembersInjector(bobApplicationProvider, apiRepositoryProvider);
  }

  @Override
  public void injectMembers(MembershipUpgradeViewModel instance) {
    // The application is set first, then the repository; each call takes new values and replaces
    // any set before.
    BaseViewModelInjector.setBobApplication(instance, bobApplicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, apiRepositoryProvider.get());
  }
}
