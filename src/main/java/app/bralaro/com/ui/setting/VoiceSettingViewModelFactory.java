/*
 * Builds VoiceSettingViewModel objects for Dagger from three providers kept in final fields. The
 * preferences helper goes into the constructor, and the application and API repository are set
 * afterwards through BaseViewModelInjector on the finished object. get() and create() both route
 * to the static newInstance, which is the only assembly path.
 */
package app.bralaro.com.ui.setting;

import app.bralaro.com.BobApplication;
import app.bralaro.com.base.BaseViewModelInjector;
import app.bralaro.com.util.PreferencesHelper;

import dagger.internal.Factory;

import repository.ApiRepository;

import javax.inject.Provider;

public final class VoiceSettingViewModelFactory implements Factory<VoiceSettingViewModel> {
  public final Provider<PreferencesHelper> dataSourceProvider;

  public final Provider<BobApplication> applicationProvider;

  public final Provider<ApiRepository> helperProvider;

  public VoiceSettingViewModelFactory(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.applicationProvider = applicationProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public VoiceSettingViewModel get() {
    return newInstance(dataSourceProvider, applicationProvider, helperProvider);
  }

  public static VoiceSettingViewModelFactory create(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    return new VoiceSettingViewModelFactory(dataSourceProvider, applicationProvider, helperProvider);
  }

  /**
   * Calls get() on each provider once per view model, in the order preferences, application,
   * repository. Each call returns a distinct instance with no caching, and this method adds no
   * null check, so provider scoping alone decides what is shared.
   */
  public static VoiceSettingViewModel newInstance(Provider<PreferencesHelper> dataSourceProvider,
      Provider<BobApplication> applicationProvider, Provider<ApiRepository> helperProvider) {
    VoiceSettingViewModel instance = new VoiceSettingViewModel(dataSourceProvider.get());
    BaseViewModelInjector.setBobApplication(instance, applicationProvider.get());
    BaseViewModelInjector.setApiRepository(instance, helperProvider.get());
    return instance;
  }
}
