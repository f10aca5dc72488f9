/*
 * Implements Dagger's MembersInjector for BaseActivity of any binding type, but injectMembers
 * leaves the instance untouched. Each of the three static setters writes one field of the given
 * activity: the fragment dispatcher, the view-model factory or the preferences helper. A caller
 * must therefore invoke the setters itself to fill those fields.
 */
package app.bralaro.com.base;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.bralaro.com.di.ViewModelFactory;
import app.bralaro.com.util.PreferencesHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivityInjector<DB extends ViewDataBinding> implements MembersInjector<BaseActivity<DB>> {
  public BaseActivityInjector() {
  }

  // Members are assigned through the static setters below.
  @Override
  public void injectMembers(BaseActivity<DB> instance) {
  }

  public static <DB extends ViewDataBinding> void setFragmentDispatchingAndroidInjector(
      BaseActivity<DB> instance, DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    // Overwrites any earlier value without a null check, so passing null clears the field.
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  public static <DB extends ViewDataBinding> void setViewModelFactory(BaseActivity<DB> instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static <DB extends ViewDataBinding> void setPreferencesHelper(BaseActivity<DB> instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
