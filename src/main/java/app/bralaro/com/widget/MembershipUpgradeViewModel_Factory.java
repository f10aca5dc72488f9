/*
 * Creates MembershipUpgradeViewModel objects for dependency injection. get calls provideInstance,
 * which builds a view model with its no-argument constructor. It then sets the application and the
 * ApiRepository through BaseViewModelInjector, each taken fresh from its provider, so every get
 * returns a new, injected instance. newMembershipUpgradeViewModel on its own returns an instance
 * with neither value set.
 */
package app.bralaro.com.widget;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class MembershipUpgradeViewModel_Factory implements Factory<MembershipUpgradeViewModel> {
  private final Provider<BobApplication> bobApplicationProvider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  public MembershipUpgradeViewModel_Factory(Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.bobApplicationProvider = bobApplicationProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public MembershipUpgradeViewModel get() {
    return provideInstance(bobApplicationProvider, apiRepositoryProvider);
  }

  public static MembershipUpgradeViewModel_Factory create(
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    return new MembershipUpgradeViewModel_Factory(bobApplicationProvider, apiRepositoryProvider);
  }

  public static MembershipUpgradeViewModel newMembershipUpgradeViewModel() {
    return new MembershipUpgradeViewModel();
  }

  public static MembershipUpgradeViewModel provideInstance(
      Provider<BobApplication> bobApplicationProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    MembershipUpgradeViewModel instance = newMembershipUpgradeViewModel();
    // The application is set before the repository, and both are set before the instance is
    // returned, so provideInstance never hands out a half-filled view model.
    BaseViewModelInjector.setBobApplication(instance, bobApplicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, apiRepositoryProvider.get());
    return instance;
  }
}
