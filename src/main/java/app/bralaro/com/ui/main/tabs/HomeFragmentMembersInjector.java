/*
 * Writes a ViewModelProvider.Factory into a HomeFragment's viewModelFactory field through the
 * static injectViewModelFactory. The field is assigned directly, so it must stay visible to this
 * package.
 */
package app.bralaro.com.ui.main.tabs;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {
  @Override
  public void injectMembers(HomeFragment instance) {
    // Members are injected through the static injectViewModelFactory.
    throw new UnsupportedOperationException();
  }

  public static void injectViewModelFactory(HomeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
