/*
 * Follows the same pattern for BaseViewModel: injectMembers does nothing, and two static setters
 * directly assign the API repository and the application object to a given view model.
 */
package app.bralaro.com.base;

import app.bralaro.com.BobApplication;

import dagger.MembersInjector;

import repository.ApiRepository;

@SuppressWarnings("rawtypes")
public final class BaseViewModelInjector implements MembersInjector<BaseViewModel> {
  public BaseViewModelInjector() {
  }

  // Members are assigned through the static setters below.
  @Override
  public void injectMembers(BaseViewModel instance) {
  }

  public static void setApiRepository(BaseViewModel instance, ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }

  public static void setBobApplication(BaseViewModel instance, BobApplication bobApplication) {
    instance.bobApplication = bobApplication;
  }
}
