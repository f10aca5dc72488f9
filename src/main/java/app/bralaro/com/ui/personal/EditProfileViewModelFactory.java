/*
 * Builds EditProfileViewModel objects for Dagger from three providers held in final fields. The
 * preferences helper is the single constructor argument. The application and API repository are
 * set afterwards through BaseViewModelInjector, so both are written onto the fully constructed
 * instance. get() and create() both lead to the static newInstance, which is the only assembly
 * path.
 */
package app.bralaro.com.ui.personal;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class EditProfileViewModelFactory implements Factory<EditProfileViewModel> {
  public final Provider<PreferencesHelper> dataSourceProvider;

  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public EditProfileViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public EditProfileViewModel get() {
    return newInstance(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static EditProfileViewModelFactory create(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    return new EditProfileViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
  }

  /**
   * Calls get() on each provider once per view model, in the order preferences, application,
   * repository. It adds no null check of its own and keeps no cache, so two calls give two
   * distinct objects.
   */
  public static EditProfileViewModel newInstance(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    EditProfileViewModel instance = new EditProfileViewModel(dataSourceProvider.get());
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
