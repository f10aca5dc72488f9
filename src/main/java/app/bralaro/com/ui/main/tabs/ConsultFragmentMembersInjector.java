/*
 * Writes a ViewModelProvider.Factory into a ConsultFragment's viewModelFactory field through the
 * static injectViewModelFactory. The field is assigned directly, so it has to stay visible to this
 * package.
 */
package app.bralaro.com.ui.main.tabs;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class ConsultFragmentMembersInjector implements MembersInjector<ConsultFragment> {
  @Override
  public void injectMembers(ConsultFragment instance) {
    // Members are injected through the static injectViewModelFactory.
    throw new UnsupportedOperationException();
  }

  public static void injectViewModelFactory(ConsultFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
