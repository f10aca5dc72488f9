/*
 * Writes a ViewModelProvider.Factory into a RecordsFragment's viewModelFactory field through the
 * static injectViewModelFactory. The field is assigned directly, so it must remain visible to this
 * package.
 */
package app.bralaro.com.ui.main.tabs;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

public final class RecordsFragmentMembersInjector implements MembersInjector<RecordsFragment> {
  @Override
  public void injectMembers(RecordsFragment instance) {
    // Members are injected through the static injectViewModelFactory.
    throw new UnsupportedOperationException();
  }

  public static void injectViewModelFactory(RecordsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
