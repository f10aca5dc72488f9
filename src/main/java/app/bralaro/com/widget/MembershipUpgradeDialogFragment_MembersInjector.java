/*
 * Injects a ViewModelProvider.Factory into MembershipUpgradeDialogFragment. injectMembers takes
 * one factory from the provider on each call and hands it to injectViewModelFactory, which writes
 * it straight into the fragment's viewModelFactory field.
 */
package app.bralaro.com.widget;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembershipUpgradeDialogFragment_MembersInjector implements MembersInjector<MembershipUpgradeDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MembershipUpgradeDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MembershipUpgradeDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MembershipUpgradeDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MembershipUpgradeDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /** 注入 ViewModelFactory */
  public static void injectViewModelFactory(MembershipUpgradeDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a plain field assignment with no checks, so a null factory is stored as null and a
    // later call overwrites an earlier one.
    instance.viewModelFactory = viewModelFactory;
  }
}
